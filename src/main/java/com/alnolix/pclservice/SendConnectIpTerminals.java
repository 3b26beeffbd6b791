/*
 * Repeatedly sends a UDP connect request for one terminal until cancelled. On each pass, when not
 * suspended and a network is connected, the native encoder builds the request from the local IPv4
 * value, the MAC bytes, the name bytes and the broadcast flag. The request goes to targetAddress
 * on port 65004 from a fresh datagram socket, and the loop sleeps 500 ms. Other threads steer the
 * loop through cancel, setSuspended and setTargetAddress, and the task's result is the outcome of
 * the last encode.
 */
package com.alnolix.pclservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

class SendConnectIpTerminals extends AsyncTask<Void, Void, Boolean>
{
    String terminalName;
    String macAddress;
    Context context;
    boolean broadcast = false;
    InetAddress targetAddress;
    /**
     * volatile flags set from other threads; suspended pauses sending but the loop keeps spinning
     * until cancelled.
     */
    private volatile boolean cancelled = false;
    private volatile boolean suspended = false;

    public SendConnectIpTerminals(String name, String address, Context context_param, boolean bcast, InetAddress IpAddress)
    {
        terminalName = name;
        macAddress = address;
        context = context_param;
        broadcast = bcast;
        targetAddress = IpAddress;
    }

    private boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) return false;
        return ni.isConnected();
    }

    /**
     * Parses colon-separated hex pairs into six bytes, e.g. "0a:1b:ff:00:00:01" gives 10, 27, -1,
     * 0, 0, 1. Fewer than six parts leave trailing zeros, more than six throw
     * ArrayIndexOutOfBoundsException, and a non-hex part throws NumberFormatException.
     */
    private static byte[] macToBytes(String macString)
    {
        String[] items = macString.toLowerCase().split(":");
        byte[] result = new byte[6];
        for (int i = 0; i < items.length; i++)
        {
            int decimalvalue = Integer.parseInt( items[i], 16 );
            result[i] = Integer.valueOf(decimalvalue).byteValue();
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        boolean result = false;
        DatagramSocket socket = null;

        while (!cancelled)
        {
            if (!suspended)
            {
                // With no connected network the loop retries at once, without sleeping.
                if (!isNetworkConnected())
                    continue;

                try
                {
                    final int[] length = new int[1];
                    final byte[] bufferToSend = new byte[200];

                    long ip = localIpValue();
                    byte[] mac = macToBytes(macAddress);
                    byte[] nameBytes = terminalName.getBytes();
                    // The IP value is cast to int, so values of 2^31 or more wrap to negative.
                    result = encodeConnectRequestC((int) ip, nameBytes, nameBytes.length, mac, mac.length, (broadcast ? 1 : 0), bufferToSend, length);
                    
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "encodeConnectRequest:name=" + terminalName + " mac=" + macAddress);                    
                    
                    // A failed encode is thrown into the catch below, which only logs it; the loop
                    // then continues.
                    if (!result)
                    {
                        Exception ex = new Exception("Unable to encode TLV_Tree");
                        throw ex;
                    }

                    socket = new DatagramSocket();
                    // Broadcast is enabled so targetAddress may be a broadcast address.
                    socket.setBroadcast(true);
                    DatagramPacket packetToSend = new DatagramPacket(
                            bufferToSend,
                            length[0],
                            targetAddress,
                            65004);

                    socket.send(packetToSend);

                    Thread.sleep(500);
                }
                catch (Exception ex)
                {
                    Log.e(this.getClass().getName(), "Exception", ex);
                }
                finally
                {
                    // The socket is closed at the end of every pass, whether or not the send
                    // succeeded.
                    if (socket != null)
                        socket.close();
                }
            }
        }

        return result;
    }

    /**
     * Returns the first non-loopback address whose text has no colon, in interface enumeration
     * order, converted by ipToLong; 0 when none is found or enumeration throws.
     */
    public long localIpValue() {
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces)
            {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs)
                {
                    if (!addr.isLoopbackAddress())
                    {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        if (isIPv4)
                        {
                            return ipToLong(sAddr);
                        }
                    }
                }

            }
        }
        catch (Exception ex)
        {
            Log.d(this.getClass().getName(),"Error:"+ex);
        }
        return 0;
    }

    public long ipToLong(String ipAddress) {
        long result = 0;
        String[] atoms = ipAddress.split("\\.");

        for (int i = 0; i < atoms.length; i++) {
            result += (Integer.parseInt(atoms[i]) * Math.pow(256, 0 + i));
        }

        return result;
    }

    // Encodes the connect request into outputBuffer and stores its size in outputLength[0]
    private native boolean encodeConnectRequestC(int IpAddress, byte[] DeviceId, int lengthOfDeviceId, byte[] macAddress, int lengthOfMacAddress, int broadcast, byte[] outputBuffer, int[] outputLength);

    /**
     * Only sets the flag; the loop stops when it next checks it at the top of a pass.
     */
    public void cancel()
    {
        cancelled = true;
    }
    public void setTargetAddress(InetAddress value) { targetAddress = value;}
    public void setSuspended(boolean value) { suspended = value; }

}
