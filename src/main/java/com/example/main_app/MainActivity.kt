/*
 * Bridges a Flutter UI to card payment terminals and a USB receipt printer over one MethodChannel.
 * configureFlutterEngine registers a USB broadcast receiver and routes each channel method.
 * Payment calls return "await" at once and report their outcome later through genericCallback or
 * the tim* methods, while printer calls answer the Dart call themselves. Payment work runs in IO
 * coroutines or SDK listener callbacks and moves to the main thread before it touches the channel.
 * The shared terminal is created by initTerminal when first needed and then reused. The printer
 * field is filled only after USB permission is granted, either at once or when the permission
 * broadcast arrives, and is cleared on detach, disconnect or a print error.
 */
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
import receipt.TerminalReceipt
import com.epson.epos2.Epos2Exception
import com.epson.epos2.printer.Printer
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.EnumSet
import java.util.Locale
import java.util.TimeZone
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.payment.data.Terminal
import app.payment.data.TerminalConfig2
import app.payment.data.OperationResult
import app.payment.data.TransactionResponse
import app.payment.data.DefaultListener
import app.domain.TerminalState
import app.domain.TransactionType
import app.domain.Feature

/**
 * channel is assigned in configureFlutterEngine, and every method that invokes it relies on that
 * having run, since reading an unset lateinit property throws
 * UninitializedPropertyAccessException.
 */
class MainActivity() : FlutterActivity() {
    lateinit var channel: MethodChannel
    /**
     * Shared by the pay, balance and cancel routines. Only initTerminal assigns it, and each call
     * there replaces the previous instance.
     */
    private   var terminal: Terminal? = null
    private lateinit var usbManager: UsbManager
    private val channelName = "posapp.main"
    /**
     * Used both in the IntentFilter and in the PendingIntent built by requestPrinterPermission.
     * The two strings must match, or permission replies never reach usbReceiver.
     */
    private val permissionAction = "com.example.main_app.USB_PERMISSION"
    /**
     * Non-null only after initPrinter connected successfully. disconnectPrinter, initPrinter's
     * failure path and print errors set it back to null.
     */
    private var printer: Printer? = null

    // Handle runtime permission for USB
    private val usbReceiver = object : BroadcastReceiver() {
        // Handles the permission reply plus attach and detach events for any USB device, and acts
        // only on devices that pass isEpsonPrinter.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Null when the broadcast carries no device. Every branch guards with device?.let, so
            // a missing extra leads to logging only.
            val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

            when (action) {
                permissionAction -> {
                    // Inside the object expression, this is the receiver itself, so the lock
                    // serializes only overlapping onReceive calls and not other code that uses
                    // printer.
                    synchronized(this) {
                        // The grant flag defaults to false, so a reply without the extra is
                        // handled as a denial.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            device?.let {
                                // Permission is checked again on the manager before connecting,
                                // rather than trusting the broadcast extra alone.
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
                        // For a matching device that already has permission,
                        // requestPrinterPermission connects immediately instead of showing the
                        // system dialog.
                        if (isEpsonPrinter(it)) {
                            requestPrinterPermission(it)
                        }
                    }
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    Log.d("USB_DEVICE_DETACHED", "USB device detached: ${device?.deviceName}")
                    device?.let {
                        if (isEpsonPrinter(it)) {
                            // A null result means no channel reply is sent. The single printer is
                            // dropped whenever any matching device detaches, whichever device it
                            // was bound to.
                            disconnectPrinter(null)
                        }
                    }
                }
            }
        }
    }


    /**
     * usbManager must be assigned here before the receiver or any channel handler reads it,
     * because both use the lateinit field.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        usbManager = getSystemService(Context.USB_SERVICE) as UsbManager

        val filter = IntentFilter()
        filter.addAction(permissionAction)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        try {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(usbReceiver, filter)
            }
        } catch (e: Exception) {
            println("Error registering USB permission receiver: $e")
        }

        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName)
        // Missing arguments arrive as null from call.argument, and each start routine handles null
        // in its own way.
        channel.setMethodCallHandler { call, result ->
            when {
                call.method == "evronixPay" -> {
                    // The reply "await" goes back before any terminal work. The real outcome
                    // arrives later as a genericCallback invocation from the coroutine.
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
                    // initTerminal builds a new Terminal on every connect call. "success" is
                    // replied even when setup fails, because that failure is posted separately as
                    // timTransactionFailed.
                    initTerminal(
                        call.argument<String>("terminalId"),
                        call.argument<String>("LogDir")
                    )
                    result.success("success")
                }

                call.method == "worldlineCancel" -> {
                    // resetTerminal swallows its own errors, so this reply is always "success".
                    resetTerminal(
                        call.argument<String>("terminalId"),
                        call.argument<String>("LogDir")
                    )
                    result.success("success")
                }

                call.method == "printEpsonUsbReceipt" -> {
                    // Bytes arrive as a list of ints. toByte keeps the low 8 bits, so 27 stays 27
                    // and 200 becomes -56, which is the same bit pattern.
                    val data: List<Int>? = call.argument<List<Int>>("data")

                    if (data != null) {
                        val byteData = data.map { it.toByte() }.toByteArray()
                        printReceipt(byteData, result)
                    } else {
                        result.error("INVALID_DATA", "No byte data provided", null)
                    }
                }

                call.method == "connectEpsonUsbPrinter" -> {
                    // This method and the disconnect method below reply to the result themselves,
                    // so neither branch calls result here.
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
     * Replies SUCCESSFUL as soon as permission is requested for the first matching device in
     * deviceList order, before any connection exists. The connection is made later by the
     * receiver, or at once if permission was already held.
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
     * endTransaction runs before disconnect. If either throws, printer is still cleared, so the
     * next initPrinter starts from nothing. With no printer, both calls are skipped and success is
     * still reported.
     */
    private fun disconnectPrinter(result: MethodChannel.Result?) {
        try {
            printer?.endTransaction()
            printer?.disconnect()
            printer = null
            result?.success("Printer disconnected successfully.")
        } catch (e: Epos2Exception) {
            printer = null
            result?.error("PRINTER_DISCONNECT_ERROR", e.message, null)
        }
    }

    /**
     * Only product names starting with "TM" qualify. For example, "TM-T88" is returned unchanged,
     * while a null productName or any other prefix yields null, and initPrinter then leaves
     * printer null.
     */
    private fun getTmProductName(device: UsbDevice): String? {
        val deviceName = device.productName
        return if (deviceName != null && deviceName.startsWith("TM")) {
            deviceName
        } else {
            null
        }
    }


    /**
     * Normalizes the name by turning hyphens into underscores and uppercasing it. So "TM-m30II"
     * becomes "TM_M30II" and maps to 22. A name that is not listed, such as "TM-T88V" (which
     * becomes "TM_T88V"), falls through to 1.
     */
    private fun getPrinterModelCode(deviceName: String): Int {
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

    // Answers the caller with the printer's error status.
    private fun handlePrinterError(e: Epos2Exception, result: MethodChannel.Result) {
        result.error("PRINTER_ERROR", e.message, e.errorStatus)
    }


    /**
     * Always disconnects any existing printer first, so at most one connection is held. It then
     * builds a Printer for the derived model code with the constant arguments shown and connects
     * to the "USB:" target. Any Epos2Exception is logged and leaves printer null.
     */
    private fun initPrinter(device: UsbDevice) {
        try {
            disconnectPrinter(null)
            val deviceName = getTmProductName(device)
            if (deviceName != null) {
                val printerModel = getPrinterModelCode(deviceName)
                printer = Printer(printerModel, 0, this).apply {
                    connect("USB:", -2)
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


    /**
     * The lock on the activity keeps two concurrent coroutines from both creating a terminal. If
     * initTerminal fails, terminal stays null and balanceAsync is skipped, and that failure is
     * reported only through initTerminal's own timTransactionFailed post. Only exceptions thrown
     * here produce timBalanceFailed. A balance that starts is reported by the listener's
     * balanceCompleted.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun startWorldlineBalance(terminalId: String?, logDir: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            var success = true
            var res = ""
            try {
                synchronized(this@MainActivity) {
                    if (terminal == null) {
                        initTerminal(terminalId, logDir)
                    }
                }
                terminal?.balanceAsync()
            } catch (e: Exception) {
                res = e.toString()
                success = false
            }
            withContext(Dispatchers.Main) {
                if (!success) {
                    channel.invokeMethod("timBalanceFailed", res)
                }
            }
        }
    }

    /**
     * Same lazy terminal setup as the balance routine. This coroutine reports only failures, as a
     * genericCallback error, and the successful outcome arrives through transactionCompleted on
     * the listener.
     */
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
                synchronized(this@MainActivity) {
                    if (terminal == null) {
                        initTerminal(terminalId, logDir)
                    }
                }

                // A null amount becomes 0.0. A non-numeric string such as "12,50" throws
                // NumberFormatException, which the catch turns into an error callback; "12.50"
                // parses to 12.5.
                val amountOut = if (amount != null) amount.toDouble() else 0.0
                val cardTipOut = if (cardTip == null) 0.0 else cardTip.toDouble()

                // If terminal is null, currentStatus is null, so the check below fails and the
                // caller gets the "not idle" error.
                val currentStatus = terminal?.terminalStatus?.transactionStatus

                if (currentStatus == TerminalState.IDLE) {
                    // Valid currencies: CHF, EUR
                    var currencyOut = app.domain.Currency.EUR
                    // Any value other than exactly "CHF", including null, pays in EUR.
                    if (currency == "CHF") {
                        currencyOut = app.domain.Currency.CHF
                    }
                    // A tip is sent only when it is positive. For example, cardTip "2.00" gives
                    // 2.0 and uses the tip transaction, while "0" or null uses the plain purchase.
                    if (cardTipOut > 0.0) {
                        res = "Loading4.1"
                        Log.d("Kotlin", "TIP Transaction")
                        Log.d("TIP Transaction", cardTipOut.toString())
                        Log.d("TIP Transaction", amountOut.toString())
                        terminal?.transactionTipAsync(
                            TransactionType.PURCHASE,
                            app.payment.data.Amount(amountOut, currencyOut),
                            app.payment.data.Amount(cardTipOut, currencyOut)
                        )
                    } else {
                        terminal?.transactionAsync(TransactionType.PURCHASE, app.payment.data.Amount(amountOut, currencyOut))
                    }
                } else {
                    success = false
                    res = "Error sending payment. Transaction status not idle!"
                }
            } catch (e: Exception) {
                success = false
                res = e.toString()
            }
            // success stays true once an async transaction has been started, so nothing is sent
            // from here in that case.
            withContext(Dispatchers.Main) {
                if (!success) {
                    sendCallback(mapOf("result" to "error", "value" to res))
                }
            }
        }
    }

    /**
     * Flutter requires invokeMethod on the platform (main) thread. Every caller in this class
     * reaches it through withContext(Dispatchers.Main) or a main-looper Handler post.
     */
    fun sendCallback(callbackParams: Map<String, Any?>) {
        channel.invokeMethod("genericCallback", callbackParams)
    }

    /**
     * Each call builds a new EcrStatusListener bound to this activity and the current channel.
     */
    fun createEcrHelper(): EcrStatusListener {
        return EcrStatusListener(this, channel)
    }

    /**
     * Exposes the shared terminal to other classes. It is null until initTerminal succeeds.
     */
    fun getTerminal(): Terminal? {
        return terminal
    }

    /**
     * A non-empty ip selects a ZVT TCP client, and an empty one selects TecsClient. closeBatch's
     * result is cast to TerminalReceipt, so any other type throws ClassCastException, which
     * becomes an error callback. isMerchantCopy decides between success and error, and both carry
     * totalAmount under "str".
     */
    @RequiresApi(api = Build.VERSION_CODES.O)

    fun startEvronixBalance(ip: String?, tid: String?, password: String?, host: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ecrHelper: receipt.VersionInfo
                // An empty ip selects the TecsClient helper built from tid, password and host. A null
                // ip is not equal to "" and takes the first branch.
                if (ip != "") {
                    ecrHelper = at.evronix.pos.ecr.zvt.ZvtTcpClient(ip, 20007, 5000, 180000, "BE", false, 0)
                    ecrHelper.register()
                } else {
                    ecrHelper = app.ecr.response.TecsClient(tid, password, host, 9990, 180000, false, "DE")

                }
                try {

                    // Exceptions from this register call are discarded, so closeBatch still runs.
                    // Any connection problem then surfaces through closeBatch and the outer catch.
                    ecrHelper.register()
                } catch (E: Exception) {
                }
                val res = ecrHelper.closeBatch() as TerminalReceipt
                val param = mutableMapOf("str" to res.totalAmount)
                withContext(Dispatchers.Main) {
                    // paymentDetail is only printed to standard output and is not sent to Dart.
                    println(res.paymentDetail)
                    if (res.isMerchantCopy) {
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


    /**
     * Builds the same two kinds of client as the balance routine, runs a purchase, and flattens
     * the TerminalReceipt into a map for Dart. Any exception, including a failed cast or null date
     * formatting, is sent as an "ECR Exception" error string.
     */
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
        // helper. The TecsClient path has no listener.
        val ecrListener = createEcrHelper()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ecrHelper: receipt.VersionInfo
                if (ip != "") {

                    val zvtHelper = at.evronix.pos.ecr.zvt.ZvtTcpClient(ip, 20007, 5000, 180000, "BE", false, 0)
                    ecrHelper = zvtHelper
                    ecrHelper.register()
                    // The status listener is attached only after the first register call has
                    // succeeded. If that call throws, control jumps to the outer catch.
                    zvtHelper.addStatusListener(ecrListener)
                } else {
                    ecrHelper = app.ecr.response.TecsClient(tid, password, host, 9990, 180000, false, "DE")
                }
                try {
                    ecrHelper.register()
                } catch (E: Exception) {
                }
                // The caller's transactionId wins. lastTransactionId is used only when none was passed.
                var transaction_id_final: String? = ecrHelper.lastTransactionId
                if (transaction_id != null) {
                    transaction_id_final = transaction_id
                }
                // A null amount or tip is sent as 0.0.
                val res = ecrHelper.purchase(transaction_id_final, amount ?: 0.0, tip ?: 0.0) as TerminalReceipt


                // The date is formatted in UTC with a literal Z suffix, so 14:05:09.120 UTC
                // appears as "T14:05:09.120Z" after the date part.
                val dateStr = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(res.transactionDate)
                // Each key is paired with the receipt getter written beside it, and the key names
                // do not follow the getter names. Read the pairs as they stand when changing
                // either side.
                val param = mutableMapOf(
                    "Acquirer" to res.merchantName,
                    "ActionCode" to res.crypto,
                    "Amount" to res.totalAmount,
                    "ApplicationIdentifier" to res.location,
                    "AuthCode" to res.pan,
                    "Brand" to res.paymentMethod,
                    "CardNumber" to res.bankAccountInfoText,
                    "CardToken" to res.stationId,
                    "ClientId" to res.tidSuffix,
                    "ConnectionStatus" to res.ecrVersion,
                    "CountryCode" to res.batchNumber,
                    "Currency" to res.currency,
                    "CustomerReceipt" to res.customerSignatureText,
                    "CVM" to res.cardLabel,
                    "Expiry" to res.addendum,
                    "FirmwareVersion" to res.firmwareVersion,
                    "ForeignAmount" to res.fee,
                    "Host" to res.hostName,
                    "Language" to res.language,
                    "MacAddress" to res.macAddress,
                    "MerchantName" to res.cardKind,
                    "NetworkMedia" to res.media,
                    "Operator" to res.hostAddress,
                    "PackageVersion" to res.pkgVersion,
                    "PAN" to res.bankAccountInfo,
                    "ReceiptNo" to res.referenceNumberValue,
                    "ReconciliationData" to res.ecrNote,
                    "Reference" to res.reference,
                    "ResponseCode" to res.resultCode,
                    "ResponseText" to res.paymentDetail,
                    "SdkVersion" to res.fiscalId,
                    "SerialNo" to res.serialNumber,
                    "ServiceCode" to res.serviceCode,
                    "Stan" to res.referenceNumber,
                    "SwVersion" to res.natVersion,
                    "Terminal" to res.tid,
                    "TerminalGateway" to res.gateway,
                    "TerminalID" to res.terminalId,
                    "TerminalIpAddress" to res.ipAddress,
                    "TerminalSubnetMask" to res.subnetMask,
                    "TipAmount" to res.tipAmount,
                    "TotalAmountCredit" to res.amount,
                    "TotalAmountDebit" to res.balanceAmount,
                    "TotalCountCredit" to res.salesCount,
                    "TotalCountDebit" to res.refundCount,
                    "TransactionDate" to dateStr,
                    "TransactionId" to res.receiptHeader,
                    "TransactionType" to res.transactionType.toString(),
                    "Vu" to res.vuNumber,
                    "IsContactless" to res.isContactless,
                    "IsOk" to res.isMerchantCopy
                )
                // The full map is sent in both cases, and the same isMerchantCopy flag also
                // appears in it as "IsOk".
                withContext(Dispatchers.Main) {
                    if (res.isMerchantCopy) {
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

    /**
     * Each call builds a fresh config, Terminal and listener and stores them in the shared field.
     * The listener's callbacks post to the main looper before touching the channel. If the
     * constructor throws, terminal keeps its previous value and the failure is posted as
     * timTransactionFailed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun initTerminal(terminalId: String?, logDir: String?) {
        try {

            val config = TerminalConfig2()
            config.setTerminalId(terminalId)
            config.setLogDir(logDir)
            config.setIntegratorId("PLACEHOLDER_ID")
            config.setTipAllowed(true)
            config.setGuides(EnumSet.of(Feature.GASTRO, Feature.RETAIL))

            terminal = Terminal(config)
            // The logger level is set to ALL and each existing handler to FINEST, so every
            // terminal log record passes both filters.
            Logger.getLogger(terminal!!.loggerName).level = Level.ALL
            val handlers =
                Logger.getLogger(terminal?.loggerName).handlers
            for (handler in handlers) {
                handler.level = Level.FINEST
            }


            terminal?.addListener(object : DefaultListener() {
                override fun transactionCompleted(event: OperationResult<*>, response: TransactionResponse?) {
                    try {
                        // The base implementation runs first. An exception there skips the rest
                        // and goes to the catch, which sends the error callback.
                        super.transactionCompleted(event, response)

                        LocalDateTime.now()
                        // Success means no error on the event and a non-null response. If both are
                        // null, event.error.resultCode below throws, and the catch still sends the error
                        // callback.
                        if (event.error == null && response != null) {
                            Log.d("Kotlin", "Transaction was performed successfully!")
                            val myPrintData = response.printData
                            val myOutputReceiptList = myPrintData.receipts
                            val myReceiptList: MutableList<String> = ArrayList()
                            // Each receipt text is also logged under the myReceiptList tag.
                            for (receipt in myOutputReceiptList) {
                                myReceiptList.add(receipt.value)
                                Log.d("myReceiptList", receipt.value)
                            }

                            val myCardInformations = response.cardData
                            val mySignatureInformations = response.transactionInformation

                            val myTransSeqInformation = mySignatureInformations.transSeq
                            val myTrmTransRefInformation = mySignatureInformations.trmTransRef
                            val myTimestampInformation = mySignatureInformations.timeStamp.toDateTimeString()
                            val myAcc = myCardInformations.acc
                            val myAccountType = myCardInformations.accountType
                            val myBrandNameInformation = myCardInformations.brandName
                            val myAidInformation = myCardInformations.aid
                            val myCardHolderInformation = myCardInformations.cardholder
                            val myCardNumberCardholderInformation = myCardInformations.cardNumberPrintableCardholder
                            val myCardNumberInformation = myCardInformations.cardNumberPrintable
                            val myApprovalCode = mySignatureInformations.authCode
                            val myTransAcqRef = mySignatureInformations.acqTransRef
                            val myTransactionId = mySignatureInformations.transRef
                            val mySignatureInformationsObj = mySignatureInformations.signatureInformation
                            val cvmName = mySignatureInformations.cvm.name
                            // Nullable values such as accountType and signatureInformation use
                            // ?.toString, so null reaches Dart as null rather than the text
                            // "null".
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
                                    "accountType" to myAccountType?.toString(),
                                    "approvalCode" to myApprovalCode,
                                    "transAcqRef" to myTransAcqRef,
                                    "transactionId" to myTransactionId.toString(),
                                    "transSeq" to myTransSeqInformation.toString(),
                                    "trmTransRef" to myTrmTransRefInformation,
                                    "timestamp" to myTimestampInformation,
                                    "signatureInformations" to mySignatureInformationsObj?.toString(),
                                    "cvm" to cvmName
                                )

                            // The post moves to the main thread because this callback runs on the
                            // SDK's thread and the channel must be called from the main thread.
                            Handler(Looper.getMainLooper())
                                .post(Runnable { sendCallback(mapOf("result" to "success", "value" to json)) })

                        } else {
                            Log.d(
                                "Kotlin",
                                "Transaction was NOT performed successfully:" + event.error.resultCode
                            )

                            Handler(Looper.getMainLooper())
                                .post(Runnable { sendCallback(mapOf("result" to "error", "value" to "ECR Exception")) })

                        }
                    } catch (ecrError: Exception) {
                        // Failures while posting are swallowed, so an exception here never escapes
                        // into the terminal SDK.
                        try {

                            Handler(Looper.getMainLooper())
                                .post(Runnable { sendCallback(mapOf("result" to "error", "value" to "ECR Exception")) })

                        } catch (e: Exception) {
                        }
                    }
                }

                // On success, the receipt texts go to timBalanceDone. Otherwise timBalanceFailed
                // gets the result code. If both event.error and balanceResponse are null, reading
                // resultCode throws, and the catch sends the exception text instead.
                override fun balanceCompleted(event: OperationResult<*>, balanceResponse: app.payment.data.ReconciliationData?) {
                    try {
                        super.balanceCompleted(event, balanceResponse)
                        if (event.error == null && balanceResponse != null) {
                            val printData = balanceResponse.printData
                            val receiptList: MutableList<String> = ArrayList()
                            for (receipt in printData.receipts) {
                                receiptList.add(receipt.value)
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
                                .post(Runnable { channel.invokeMethod("timBalanceFailed", event.error.resultCode.toString()) })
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
            // Setup errors reach Dart as timTransactionFailed, posted to the main looper because
            // this method may run on an IO thread.
            try {

                Handler(Looper.getMainLooper()).post(
                    Runnable {
                        channel.invokeMethod("timTransactionFailed", e.toString())
                    })

            } catch (e: Exception) {
            }
        }
    }

    /**
     * unregisterReceiver throws if registration failed in configureFlutterEngine. That case is
     * caught and only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(usbReceiver)
        } catch (e: Exception) {
            println("Error unregistering USB permission receiver: $e")
        }
    }

    /**
     * Creates the terminal if needed, then cancels. Any exception is turned into a string and
     * discarded, so the caller always receives "success".
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun resetTerminal(terminalId: String?, logDir: String?) {
        try {
            if (terminal == null) {
                initTerminal(terminalId, logDir)
            }
            terminal?.cancel()
        } catch (ecrError: Exception) {
            ecrError.toString()
        }
    }

    /**
     * With permission already held, this connects synchronously. Otherwise it returns at once, and
     * the connection waits for the permission broadcast. Request code 0 and the same intent mean
     * repeated requests reuse one PendingIntent.
     */
    private fun requestPrinterPermission(device: UsbDevice) {
        if (!usbManager.hasPermission(device)) {
            // setPackage makes the intent explicit so only this app's receiver gets the grant.
            // FLAG_MUTABLE lets the system add the device and grant extras to the reply.
            val permissionIntent = PendingIntent.getBroadcast(
                this,
                0,
                Intent(
                    permissionAction
                ).setPackage(packageName),
                PendingIntent.FLAG_MUTABLE
            )
            // The system asks the user, and the answer arrives as a permissionAction broadcast
            // handled in usbReceiver.
            usbManager.requestPermission(device, permissionIntent)
        } else {
            // Permission has already been granted, initialize the printer
            initPrinter(device)
        }

    }


    /**
     * Sends the commands in a fixed order: clear buffer, begin transaction, add data, send, read
     * status, end transaction. Any Epos2Exception disconnects and clears printer, so the next call
     * searches for and connects the device again.
     */
    private fun printReceipt(printData: ByteArray, result: MethodChannel.Result) {
        try {
            // The reply is sent here before returning, so no second reply follows. The printer
            // stays null until the permission broadcast arrives.
            if (printer == null) {
                val device = usbManager.deviceList.values.firstOrNull { isEpsonPrinter(it) }
                if (device == null) {
                    result.error("NO_USB_PRINTER_FOUND", "No USB printer found", null)
                    return
                }
                requestPrinterPermission(device)
                // Non-null here only when permission was already held, because
                // requestPrinterPermission then connected synchronously and this same call goes on
                // to print. Otherwise the bytes of this call are not sent.
                if (printer == null) {
                    result.success("SUCCESSFUL")
                    return
                }
            }
            // Clearing the buffer first keeps commands left from an earlier failed attempt out of
            // this job.
            printer?.clearCommandBuffer()
            printer?.beginTransaction()
            printer?.addCommand(printData)
            // Sends with the timeout argument shown. A failure throws Epos2Exception, which skips
            // endTransaction here and is handled by the catch.
            printer?.sendData(-2)
            printer?.getStatus()
            printer?.endTransaction()
            result.success("SUCCESSFUL")
        } catch (e: Epos2Exception) {
            disconnectPrinter(null)
            handlePrinterError(e, result)
        }
    }


}
