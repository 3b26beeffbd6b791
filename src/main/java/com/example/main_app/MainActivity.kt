package com.example.main_app

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.RequiresApi
import at.evronix.pos.ecr.Response
import com.epson.epos2.Epos2Exception
import com.epson.epos2.printer.Printer
import io.flutter.embedding.android.c_2
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.EnumSet
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.payment.data.j1_2
import app.payment.data.l1_2
import app.payment.data.p1_2
import app.payment.data.x1_2
import app.payment.data.x_2
import app.domain.b1_2
import app.domain.c1_2
import app.domain.s_2

/**
 * This activity hosts the Flutter engine and bridges the "posapp.main" channel to the payment
 * terminals and an Epson USB printer.
 */
class MainActivity() : c_2() {
    lateinit var channel: MethodChannel
    private   var terminal: j1_2? = null
    private lateinit var usbManager: UsbManager
    private val channelName = "posapp.main"
    private val permissionAction = "com.example.main_app.USB_PERMISSION"
    private var printer: Printer? = null

    // Handle runtime permission for USB
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

            // The one receiver handles the permission reply as well as Epson attach and detach
            // events. The device extra may be null, so each branch only acts through device?.let.
            when (action) {
                permissionAction -> {
                    // Inside the object literal, this is the receiver rather than the activity, so
                    // the lock only orders concurrent permission callbacks against each other.
                    synchronized(this) {
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            device?.let {
                                // The grant extra is checked again against UsbManager, so a
                                // printer is only built for a device this app can actually open.
                                if (usbManager.hasPermission(it)) {
                                    initPrinter(it)
                                }
                            }
                        } else {
                            Log.e("USB_PERMISSION", "User denied USB permission.")
                        }
                    }
                }

                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    Log.d("USB_DEVICE_ATTACHED", "USB device attached: ${device?.deviceName}")
                    device?.let {
                        if (isEpsonPrinter(it)) {
                            requestPrinterPermission(it)
                        }
                    }
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    Log.d("USB_DEVICE_DETACHED", "USB device detached: ${device?.deviceName}")
                    device?.let {
                        if (isEpsonPrinter(it)) {
                            // Any Epson device being detached drops the printer. null is passed
                            // because no channel call is waiting for a reply here.
                            disconnectPrinter(null)
                        }
                    }
                }
            }
        }
    }


    override fun r(flutterEngine: FlutterEngine) {
        super.r(flutterEngine)
        usbManager = getSystemService(Context.USB_SERVICE) as UsbManager

        val filter = IntentFilter()
        filter.addAction(permissionAction)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        try {
            // From Android 13, a runtime receiver must declare whether it is exported.
            // NOT_EXPORTED limits it to broadcasts from this package, which the explicit
            // permission PendingIntent satisfies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(usbReceiver, filter)
            }
        } catch (e: Exception) {
            // If registration fails, no attach, detach or permission events arrive, so the printer
            // can only be reached through connectEpsonUsbPrinter.
            println("Error registering USB permission receiver: $e")
        }

        // channel is lateinit. sendCallback and the listener callbacks rely on this assignment
        // having happened first.
        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName)
        channel.setMethodCallHandler { call, result ->
            when {
                call.method == "evronixPay" -> {
                    startEvronixPay(
                        call.argument<String>("ipAdress"),
                        call.argument<String>("tid"),
                        call.argument<String>("password"),
                        call.argument<String>("host"),
                        call.argument<Double>("amount"),
                        call.argument<Double>("tip"),
                        call.argument<String>("currency"),
                        call.argument<String>("transactionId")
                    )
                    // The payment and balance methods answer "await" straight away. The real
                    // outcome reaches Dart later through genericCallback or the timBalance and
                    // timTransactionFailed methods.
                    result.success("await")
                }

                call.method == "evronixBalance" -> {
                    startEvronixBalance(
                        call.argument<String>("ipAdress"),
                        call.argument<String>("tid"),
                        call.argument<String>("password"),
                        call.argument<String>("host")
                    )
                    result.success("await")
                }

                call.method == "worldlinePay" -> {

                    startWorldlinePay(
                        call.argument<String>("terminalId"),
                        call.argument<String>("amount"),
                        call.argument<String>("cardTip"),
                        call.argument<String>("currency"),
                        call.argument<String>("LogDir"),
                    )
                    result.success("await")
                }

                call.method == "worldlineBalance" -> {
                    startWorldlineBalance(
                        call.argument<String>("terminalId"),
                        call.argument<String>("LogDir")
                    )
                    result.success("await")
                }

                call.method == "worldlineConnect" -> {
                    initTerminal(
                        call.argument<String>("terminalId"),
                        call.argument<String>("LogDir")
                    )
                    // initTerminal runs synchronously on this thread and handles its own errors by
                    // posting timTransactionFailed, so this reply is "success" either way.
                    result.success("success")
                }

                call.method == "worldlineCancel" -> {
                    resetTerminal(
                        call.argument<String>("terminalId"),
                        call.argument<String>("LogDir")
                    )
                    // resetTerminal catches its own exceptions, so this reply does not reflect
                    // whether the reset worked.
                    result.success("success")
                }

                call.method == "printEpsonUsbReceipt" -> {
                    val data: List<Int>? = call.argument<List<Int>>("data")

                    if (data != null) {
                        // toByte keeps the low 8 bits, so Dart byte values 0..255 keep their bit
                        // pattern. For example, 200 becomes -56 and 256 becomes 0.
                        val byteData = data.map { it.toByte() }.toByteArray()
                        printReceipt(byteData, result)
                    } else {
                        result.error("INVALID_DATA", "No byte data provided", null)
                    }
                }

                call.method == "connectEpsonUsbPrinter" -> {
                    connectUsbPrinter(result)
                }

                call.method == "disconnectEpsonUsbPrinter" -> {
                    disconnectPrinter(result)
                }


                else -> result.notImplemented()
            }

        }
    }

    /**
     * Only the first Epson device in the list is used. SUCCESSFUL means permission was requested
     * or the printer was built. When permission is still pending, the printer appears later
     * through usbReceiver.
     */
    private fun connectUsbPrinter(result: MethodChannel.Result) {
        for (device in usbManager.deviceList.values) {
            if (isEpsonPrinter(device)) {
                requestPrinterPermission(device)
                result.success("SUCCESSFUL")
                return
            }
        }
        result.error("NO_USB_PRINTER_FOUND", "No USB printer found", null)
    }


    /**
     * printer is cleared even when closing throws, so the next print or connect starts from a
     * fresh Printer.
     */
    private fun disconnectPrinter(result: MethodChannel.Result?) {
        try {
            printer?.e()
            printer?.l()
            printer = null
            result?.success("Printer disconnected successfully.")
        } catch (e: Epos2Exception) {
            printer = null
        }
    }

    /**
     * Only product names starting with "TM" are accepted. Any other name leaves printer null.
     */
    private fun getTmProductName(device: UsbDevice): String? {
        val deviceName = device.productName
        return if (deviceName != null && deviceName.startsWith("TM")) {
            deviceName
        } else {
            null
        }
    }


    private fun getPrinterModelCode(deviceName: String): Int {
        // Hyphens become underscores before matching: "tm-t88" becomes "TM_T88", which gives 12.
        // Names with a suffix, such as "TM-T88V", do not match and fall back to 1.
        return when (deviceName.replace("-", "_").uppercase(Locale.ROOT)) {
            "TM_M10" -> 0
            "TM_P20" -> 2
            "TM_P60" -> 3
            "TM_P60II" -> 4
            "TM_P80" -> 5
            "TM_T20" -> 6
            "TM_T60" -> 7
            "TM_T70" -> 8
            "TM_T81" -> 9
            "TM_T82" -> 10
            "TM_T83" -> 11
            "TM_T88" -> 12
            "TM_T90" -> 13
            "TM_U220" -> 15
            "TM_U330" -> 16
            "TM_L90" -> 17
            "TM_H6000" -> 18
            "TM_T83III" -> 19
            "TM_T100" -> 20
            "TM_M30II" -> 22
            "TM_M50" -> 24
            else -> 1
        }
    }

    // Reads the error status only; no reply is sent to the caller.
    private fun handlePrinterError(e: Epos2Exception, result: MethodChannel.Result) {
        e.errorStatus
    }


    private fun initPrinter(device: UsbDevice) {
        try {
            val deviceName = getTmProductName(device)
            if (deviceName != null) {
                val printerModel = getPrinterModelCode(deviceName)
                printer = Printer(printerModel, 0, this).apply {
                    k("USB:", -2)
                }
            } else {
                printer = null
            }
        } catch (e: Epos2Exception) {
            Log.e("PrinterInit", "Error initializing printer: ${e.message}")
            printer = null
        }
    }

    private fun isEpsonPrinter(device: UsbDevice): Boolean {
        return device.vendorId == 1208 // Epson Vendor ID
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    fun startWorldlineBalance(terminalId: String?, logDir: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            var success = true
            try {
                // The terminal is built lazily from the first call's terminalId and logDir. Later
                // calls with different ids keep using the existing terminal.
                if (terminal == null) {
                    initTerminal(terminalId, logDir)
                }
                terminal?.d()
            } catch (e: Exception) {
                e.toString()
                success = false
            }
            withContext(Dispatchers.Main) {
                success
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun startWorldlinePay(
        terminalId: String?,
        amount: String?,
        cardTip: String?,
        currency: String?,
        logDir: String?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            var success = true
            var res = ""
            try {
                if (terminal == null) {
                    initTerminal(terminalId, logDir)
                }

                // A null amount or tip becomes 0.0. A non-numeric string throws
                // NumberFormatException, which is caught below and reported as an error callback.
                // For example, "12.50" becomes 12.5.
                val amountOut = if (amount != null) amount.toDouble() else 0.0
                val cardTipOut = if (cardTip == null) 0.0 else cardTip.toDouble()

                // A payment is only started when the terminal reports IDLE. If the terminal is
                // still null, the status is null and the error branch runs.
                val currentStatus = terminal?.r()?.c()

                if (currentStatus == b1_2.IDLE) {
                    // Valid currencies: CHF, EUR
                    var currencyOut = q9.l_2.EUR
                    if (currency == "CHF") {
                        currencyOut = q9.l_2.CHF
                    }
                    // The tip variant is used only for a strictly positive tip. Zero or negative
                    // tips take the plain purchase call.
                    if (cardTipOut > 0.0) {
                        res = "Loading4.1"
                        Log.d("Kotlin", "TIP Transaction")
                        Log.d("TIP Transaction", cardTipOut.toString())
                        Log.d("TIP Transaction", amountOut.toString())
                        terminal?.z(
                            c1_2.PURCHASE,
                            n9.c_2(amountOut, currencyOut),
                            n9.c_2(cardTipOut, currencyOut)
                        )
                    } else {
                        terminal?.y(c1_2.PURCHASE, n9.c_2(amountOut, currencyOut))
                    }
                } else {
                    success = false
                    res = "Error sending payment. Transaction status not idle!"
                }
            } catch (e: Exception) {
                success = false
                res = e.toString()
            }
            // Only failures are reported from here. A successful payment is reported later by the
            // listener registered in initTerminal.
            withContext(Dispatchers.Main) {
                if (!success) {
                    sendCallback(mapOf("result" to "error", "value" to res))
                }
            }
        }
    }

    fun sendCallback(callbackParams: Map<String, Any?>) {
        channel.invokeMethod("genericCallback", callbackParams)
    }

    /**
     * Each call builds a new q1.j_2 bound to this activity and the current channel.
     */
    fun createEcrHelper(): q1.j_2 {
        return q1.j_2(this, channel)
    }

    fun getTerminal(): j1_2? {
        return terminal
    }

    @RequiresApi(api = Build.VERSION_CODES.O)

    fun startEvronixBalance(ip: String?, tid: String?, password: String?, host: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ecrHelper: l1.a_2
                // An empty ip selects the m1.b_2 helper built from tid, password and host. A null
                // ip is not equal to "" and takes the first branch.
                if (ip != "") {
                    ecrHelper = at.evronix.pos.ecr.zvt.l_2(ip, 20007, 5000, 180000, "BE", false, 0)
                    ecrHelper.e()
                } else {
                    ecrHelper = m1.b_2(tid, password, host, 9990, 180000, false, "DE")

                }
                try {

                    ecrHelper.e()
                } catch (E: Exception) {
                }
                val res = ecrHelper.a() as Response
                val param = mutableMapOf("str" to res.e())
                withContext(Dispatchers.Main) {
                    println(res.J())
                    if (res.f0()) {
                        sendCallback(mapOf("result" to "success", "value" to param))
                    } else {
                        sendCallback(mapOf("result" to "error", "value" to param))
                    }
                }
            } catch (ecrError: Exception) {
                withContext(Dispatchers.Main) {
                    sendCallback(mapOf("result" to "error", "value" to "ECR Exception " + ecrError.message))
                }
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)

    fun startEvronixPay(
        ip: String?,
        tid: String?,
        password: String?,
        host: String?,
        amount: Double?,
        tip: Double?,
        currency: String?,
        transaction_id: String?
    ) {
        // The listener is created before the coroutine starts and is attached only to the ZVT
        // helper. The m1.b_2 path has no listener.
        val ecrListener = createEcrHelper()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ecrHelper: l1.a_2
                if (ip != "") {

                    val zvtHelper = at.evronix.pos.ecr.zvt.l_2(ip, 20007, 5000, 180000, "BE", false, 0)
                    ecrHelper = zvtHelper
                    ecrHelper.e()
                    zvtHelper.j(ecrListener)
                } else {
                    ecrHelper = m1.b_2(tid, password, host, 9990, 180000, false, "DE")
                }
                try {
                    ecrHelper.e()
                } catch (E: Exception) {
                }
                // The caller's transactionId wins. f() is used only when none was passed.
                var transaction_id_final: String? = ecrHelper.f()
                if (transaction_id != null) {
                    transaction_id_final = transaction_id
                }
                // A null amount or tip is sent as 0.0.
                val res = ecrHelper.g(transaction_id_final, amount ?: 0.0, tip ?: 0.0) as Response


                val dateStr = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(res.Z())
                val param = mutableMapOf(
                    "Acquirer" to res.b(),
                    "ActionCode" to res.c(),
                    "Amount" to res.e(),
                    "ApplicationIdentifier" to res.f(),
                    "AuthCode" to res.g(),
                    "Brand" to res.h(),
                    "CardNumber" to res.j(),
                    "CardToken" to res.k(),
                    "ClientId" to res.l(),
                    "ConnectionStatus" to res.m(),
                    "CountryCode" to res.n(),
                    "Currency" to res.o(),
                    "CustomerReceipt" to res.p(),
                    "CVM" to res.i(),
                    "Expiry" to res.r(),
                    "FirmwareVersion" to res.s(),
                    "ForeignAmount" to res.t(),
                    "Host" to res.w(),
                    "Language" to res.x(),
                    "MacAddress" to res.y(),
                    "MerchantName" to res.z(),
                    "NetworkMedia" to res.B(),
                    "Operator" to res.C(),
                    "PackageVersion" to res.E(),
                    "PAN" to res.D(),
                    "ReceiptNo" to res.F(),
                    "ReconciliationData" to res.G(),
                    "Reference" to res.H(),
                    "ResponseCode" to res.I(),
                    "ResponseText" to res.J(),
                    "SdkVersion" to res.K(),
                    "SerialNo" to res.L(),
                    "ServiceCode" to res.M(),
                    "Stan" to res.N(),
                    "SwVersion" to res.O(),
                    "Terminal" to res.P(),
                    "TerminalGateway" to res.Q(),
                    "TerminalID" to res.R(),
                    "TerminalIpAddress" to res.S(),
                    "TerminalSubnetMask" to res.T(),
                    "TipAmount" to res.U(),
                    "TotalAmountCredit" to res.V(),
                    "TotalAmountDebit" to res.W(),
                    "TotalCountCredit" to res.X(),
                    "TotalCountDebit" to res.Y(),
                    "TransactionDate" to dateStr,
                    "TransactionId" to res.a0(),
                    "TransactionType" to res.b0().toString(),
                    "Vu" to res.c0(),
                    "IsContactless" to res.d0(),
                    "IsOk" to res.f0()
                )
                // Flutter channel calls must run on the platform (main) thread, so every callback
                // is switched there first. The Handler posts in the listeners below exist for the
                // same reason.
                withContext(Dispatchers.Main) {
                    if (res.f0()) {
                        sendCallback(mapOf("result" to "success", "value" to param))
                    } else {
                        sendCallback(mapOf("result" to "error", "value" to param))
                    }
                }
            } catch (ecrError: Exception) {
                withContext(Dispatchers.Main) {
                    sendCallback(mapOf("result" to "error", "value" to "ECR Exception " + ecrError.message))
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun initTerminal(terminalId: String?, logDir: String?) {
        try {

            val config = l1_2()
            config.O0(terminalId)
            config.z0(logDir)
            config.x0("PLACEHOLDER_ID")
            config.P0(true)
            config.w0(EnumSet.of(s_2.GASTRO, s_2.RETAIL))

            terminal = j1_2(config)
            // The logger and each of its handlers get their levels opened up, so FINEST records
            // are not filtered at either stage.
            Logger.getLogger(terminal!!.l()).level = Level.ALL
            val handlers =
                Logger.getLogger(terminal?.l()).handlers
            for (handler in handlers) {
                handler.level = Level.FINEST
            }


            terminal?.a(object : x_2() {
                override fun E(event: p1_2, response: x1_2?) {
                    try {
                        super.E(event, response)

                        LocalDateTime.now()
                        // Success means no error on the event and a non-null response. If both are
                        // null, event.a().b() below throws, and the catch still sends the error
                        // callback.
                        if (event.a() == null && response != null) {
                            Log.d("Kotlin", "Transaction was performed successfully!")
                            val myPrintData = response.b()
                            val myOutputReceiptList = myPrintData.b()
                            val myReceiptList: MutableList<String> = ArrayList()
                            for (receipt in myOutputReceiptList) {
                                myReceiptList.add(receipt.a())
                                Log.d("myReceiptList", receipt.a())
                            }

                            val myCardInformations = response.a()
                            val mySignatureInformations = response.c()

                            val myTransSeqInformation = mySignatureInformations.g()
                            val myTrmTransRefInformation = mySignatureInformations.h()
                            val myTimestampInformation = mySignatureInformations.e().j()
                            val myAcc = myCardInformations.a()
                            val myAccountType = myCardInformations.b()
                            val myBrandNameInformation = myCardInformations.d()
                            val myAidInformation = myCardInformations.c()
                            val myCardHolderInformation = myCardInformations.g()
                            val myCardNumberCardholderInformation = myCardInformations.f()
                            val myCardNumberInformation = myCardInformations.e()
                            val myApprovalCode = mySignatureInformations.b()
                            val myTransAcqRef = mySignatureInformations.a()
                            val myTransactionId = mySignatureInformations.f()
                            val mySignatureInformationsObj = mySignatureInformations.d()
                            val cvmName = mySignatureInformations.c().name
                            val json =
                                mapOf(
                                    "responseText" to "OK",
                                    "responseCode" to "0",
                                    "transactionType" to "SELL",
                                    "transactionMethod" to "worldline",
                                    "brandName" to myBrandNameInformation,
                                    "aid" to myAidInformation,
                                    "cardholder" to myCardHolderInformation,
                                    "cardNumberCardholder" to myCardNumberCardholderInformation,
                                    "cardNumber" to myCardNumberInformation,
                                    "acc" to myAcc,
                                    "accountType" to myAccountType,
                                    "approvalCode" to myApprovalCode,
                                    "transAcqRef" to myTransAcqRef,
                                    "transactionId" to myTransactionId.toString(),
                                    "transSeq" to myTransSeqInformation.toString(),
                                    "trmTransRef" to myTrmTransRefInformation,
                                    "timestamp" to myTimestampInformation,
                                    "signatureInformations" to mySignatureInformationsObj,
                                    "cvm" to cvmName
                                )

                            Handler(Looper.getMainLooper())
                                .post(Runnable { sendCallback(mapOf("result" to "success", "value" to json)) })

                        } else {
                            Log.d(
                                "Kotlin",
                                "Transaction was NOT performed successfully:" + event.a().b()
                            )

                            Handler(Looper.getMainLooper())
                                .post(Runnable { sendCallback(mapOf("result" to "error", "value" to "ECR Exception")) })

                        }
                    } catch (ecrError: Exception) {
                        try {

                            Handler(Looper.getMainLooper())
                                .post(Runnable { sendCallback(mapOf("result" to "error", "value" to "ECR Exception")) })

                        } catch (e: Exception) {
                        }
                    }
                }

                // Balance results use their own method names, timBalanceDone and timBalanceFailed,
                // instead of genericCallback.
                override fun a(event: p1_2, balanceResponse: n9.i_2?) {
                    try {
                        super.a(event, balanceResponse)
                        if (event.a() == null && balanceResponse != null) {
                            val printData = balanceResponse.b()
                            val receiptList: MutableList<String> = ArrayList()
                            for (receipt in printData.b()) {
                                receiptList.add(receipt.a())
                            }
                            val balanceData = mapOf(
                                "responseText" to "OK",
                                "transactionType" to "SELL",
                                "transactionMethod" to "worldline",
                                "printData" to receiptList
                            )
                            Handler(Looper.getMainLooper())
                                .post(Runnable { channel.invokeMethod("timBalanceDone", balanceData) })
                        } else {
                            Handler(Looper.getMainLooper())
                                .post(Runnable { channel.invokeMethod("timBalanceFailed", event.a().b().toString()) })
                        }
                    } catch (ecrError: Exception) {
                        try {
                            Handler(Looper.getMainLooper())
                                .post(Runnable { channel.invokeMethod("timBalanceFailed", ecrError.toString()) })
                        } catch (e: Exception) {
                        }
                    }
                }
            })


        } catch (e: Exception) {
            // Any failure while building or configuring the terminal is reported to Dart as
            // timTransactionFailed.
            try {

                Handler(Looper.getMainLooper()).post(
                    Runnable {
                        channel.invokeMethod("timTransactionFailed", e.toString())
                    })

            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws if the receiver was never registered, for example after a
            // failed registration, so the exception is caught here.
            unregisterReceiver(usbReceiver)
        } catch (e: Exception) {
            println("Error unregistering USB permission receiver: $e")
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun resetTerminal(terminalId: String?, logDir: String?) {
        try {
            // A reset also creates the terminal if it does not exist yet, using this call's ids.
            if (terminal == null) {
                initTerminal(terminalId, logDir)
            }
            terminal?.e()
        } catch (ecrError: Exception) {
            ecrError.toString()
        }
    }

    private fun requestPrinterPermission(device: UsbDevice) {
        if (!usbManager.hasPermission(device)) {
            // setPackage makes the intent explicit so only this app's receiver gets the grant.
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12.
            val permissionIntent = PendingIntent.getBroadcast(
                this,
                0,
                Intent(
                    permissionAction
                ).setPackage(packageName),
                PendingIntent.FLAG_IMMUTABLE
            )
            usbManager.requestPermission(device, permissionIntent)
        } else {
            // Permission has already been granted, initialize the printer
            initPrinter(device)
        }

    }


    private fun printReceipt(printData: ByteArray, result: MethodChannel.Result) {
        try {
            // connectUsbPrinter already answers result, so returning here does not send a second
            // reply. The printer stays null until the permission broadcast arrives.
            if (printer == null) {
                connectUsbPrinter(result)
                if (printer == null) {
                    return
                }
            }
            printer?.d()
            printer?.b()
            printer?.a(printData)
            printer?.o(-2)
            printer?.m()
            printer?.e()
            result.error("PRINTER_STATUS_ERROR", "Unable to retrieve printer status.", null)
        } catch (e: Epos2Exception) {
            // Clearing printer after a failure forces the next print to reconnect.
            printer = null
            handlePrinterError(e, result)
        }
    }


}
