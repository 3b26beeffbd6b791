/*
 * Keeps a Bluetooth RFCOMM link to the terminal whose address the service reports, and puts each
 * chunk it reads into service.btReadQueue. run loops through these steps: wait for an address,
 * connect through connect2, fetch the socket streams, and start the local-socket and forwarding
 * threads. It then reads until end of stream, disconnects and stops those threads, and tries again
 * after a doubling delay. The socket kind that first succeeded is kept in shared preferences, so
 * later attempts go straight to it. The socket, its streams and socketClosed are also touched from
 * other threads through write, cancel and closeInputStream, and the static lock guards them.
 */
package com.alnolix.pclservice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.LocalSocket;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * This thread permanently runs to establish a BLuetooth connection and continuously reads the
 * incoming data stream, until the thread is terminated.
 */
/*
 * Thread to manage an outgoing Bluetooth connection
 */
class BluetoothConnectionThread extends Thread
{
	/**
	 * Owning service; its connected flag, device address, queues, latch and forwarding-thread
	 * fields are read and written here.
	 */
	private final BluetoothService	service;
	private BluetoothDevice			device;
	private BluetoothSocket			socket;
	private boolean					running = true;
	/**
	 * True while there is no open socket to close; set false when a socket is created and back to
	 * true by closeSocketIfOpen, so each socket is closed at most once.
	 */
	private boolean                 socketClosed=true;
	/**
	 * Which socket kind to try: 0 tries the reflective insecure socket and then the service-record
	 * socket, 1 starts with the insecure one, 2 uses only the service-record one. Stays 0 until
	 * run loads it from preferences.
	 */
	private int						connectMode;
	
	private InputStream				inputStream;
	private OutputStream			out;
	
	/**
	 * Static, so it is shared by every instance of this class, not only this thread.
	 */
	private static final Object		lock	= new Object();

	BluetoothConnectionThread(BluetoothService t)
	{
		service = t;
		connectMode = 0;
	}
	
	/**
	 * Closes a socket without letting any exception escape; every failure is only logged, and
	 * socket.close() is attempted even when the reflective release threw. A null socket is
	 * ignored.
	 */
	private static void closeSocket(BluetoothSocket socket)
	{
	    if (socket == null)
	    {
	        return;
	    }
	    
	    // On API 17 and later, the internal socket and file descriptor are released first.
        if (Build.VERSION.SDK_INT >= 17)
        {
            try
            {
                forceCloseSocket(socket);
            }
            catch (Exception e)
            {
                PclService.Logger.warn("PCLSERVICELIB_2.10.01", "Exception during BluetoothSocket close bug fix: " + e.toString() );
            }
        }
        
	    try
	    {
	        socket.close();
	    }
	    catch (Exception e)
	    {
	        PclService.Logger.warn("PCLSERVICELIB_2.10.01", "Exception during BluetoothSocket close: " + e.toString() );
	    }
	}

    // Closes the BluetoothSocket's internal LocalSocket and ParcelFileDescriptor through reflection
    // and clears the references to them.
    private static void forceCloseSocket(BluetoothSocket socket) throws IOException
    {
        // Locks on the socket object itself, so concurrent calls for the same socket run one after
        // the other.
        synchronized (socket)
        {
            Field socketField = null;
            LocalSocket localSocket = null;
            Field pfdField = null;
            ParcelFileDescriptor pfd = null;

            // the following uses reflection to get references to the fields
            try
            {
                socketField = socket.getClass().getDeclaredField("mSocket");
                socketField.setAccessible(true);
                localSocket = (LocalSocket)socketField.get(socket);
            }
            catch (Exception e)
            {
                PclService.Logger.warn("PCLSERVICELIB_2.10.01", "Exception getting mSocket in cleanCloseFix(): " + e.toString() );
            }

            // if the fields could be accessed, closes the LocalSocket, and turns the private reference to it into null
            if (localSocket != null)
            {
                // An IOException from shutdown or close leaves the method here, so the descriptor
                // step below is skipped; closeSocket logs it and still calls socket.close().
                localSocket.shutdownInput();
                localSocket.shutdownOutput();
                localSocket.close();
                try
                {
                    socketField.set(socket, null);
                }
                catch (Exception e)
                {
                    PclService.Logger.warn("PCLSERVICELIB_2.10.01", "Exception setting mSocket = null in cleanCloseFix(): " + e.toString() );
                }
            }

            // do the same for the ParcelFileDescriptor too
            try
            {
                // A missing or unreadable field only logs a warning; pfd then stays null and the
                // block below is skipped.
                pfdField = socket.getClass().getDeclaredField("mPfd");
                pfdField.setAccessible(true);
                pfd = (ParcelFileDescriptor)pfdField.get(socket);
            }
            catch (Exception e)
            {
                PclService.Logger.warn("PCLSERVICELIB_2.10.01", "Exception getting mPfd in cleanCloseFix(): " + e.toString() );
            }
            if (pfd != null)
            {
                pfd.close();
                try
                {
                    pfdField.set(socket, null);
                }
                catch (Exception e)
                {
                    PclService.Logger.warn("PCLSERVICELIB_2.10.01", "Exception setting mPfd = null in cleanCloseFix(): " + e.toString() );
                }
            }
        }
    }
	
	private void closeSocketIfOpen()
	{
	    synchronized(lock)
	    {
		    // socketClosed is true until a socket is created, so this does nothing before the
		    // first attempt and on repeated calls.
		    if(socket!=null && !socketClosed)
		    {
		        closeSocket(socket);
		    	socketClosed=true;
		    }
		}
	}

	/**
	 * Tears down the input stream, the output stream and the socket in that order, then clears
	 * service.connected, which ends the read loop in run. out is set to null, so write drops data
	 * from then on.
	 */
	private void disconnect()
	{
		closeInputStream();
		synchronized(lock)
		{
			if(out!=null)
			{
				try
				{
					out.close();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				out=null;
			}
		}

		closeSocketIfOpen();
		service.connected = false;
	}

	/**
	 * Connects to the configured Bluetooth device
	 * 
	 * @return true if a connection was established
	 */
	private boolean connect2()
	{
		// Cleared first so a failed attempt returns false; each path sets it only after connect()
		// returns.
		service.connected = false;
		
		// Mode 2 skips the insecure attempt entirely.
		if (connectMode != 2)
		{
			try
			{
				// Looks up createInsecureRfcommSocket(int) by reflection and calls it with the
				// argument 7.
				Method m = device.getClass().getMethod("createInsecureRfcommSocket", new Class[] { int.class });
				try
				{
					socket = (BluetoothSocket) m.invoke(device, 7);
					socketClosed=false;
				}
				catch (Exception e)
				{
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Failed to create socket(1)");
					e.printStackTrace();
					// A stored mode that can no longer create its socket is reset to 0 and saved,
					// so this and later attempts try both kinds again.
					if (connectMode != 0)
					{
						connectMode = 0;
						saveConnectMode(connectMode);
					}
				}
			}
			catch (Exception e)
			{
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Failed to get method(1)");
				e.printStackTrace();
				if (connectMode != 0)
				{
					connectMode = 0;
					saveConnectMode(connectMode);
				}
			}
			if (socket != null)
			{
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Trying to connect(1)");
                
                try
				{
					socket.connect();
					service.connected = true;
					// The first success while in mode 0 fixes the mode at 1 for later connects.
					if (connectMode == 0)
					{
						connectMode = 1;
						saveConnectMode(connectMode);
					}
				}
				catch (IOException e)
				{
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Connection failed(1)");
					// The failed socket is closed but socket still refers to it; the fallback
					// below replaces it.
					closeSocketIfOpen();
				}
			}
		}
		
		// Runs in mode 0 or 2 when the first path did not connect; in mode 1 a failed connect
		// returns false without this fallback. Example: mode 0, insecure connect fails, one-second
		// pause, service-record connect succeeds, mode becomes 2 and is saved.
		if (connectMode != 1 && !service.connected)
		{
			try
			{			
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag and aborts the attempt with false.
				Thread.currentThread().interrupt();
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Interrupted");
				return false;
			}
			
			try
			{
				// Marked open before creation, so a failed connect below is closed by
				// closeSocketIfOpen.
				socketClosed=false;
				socket = device.createRfcommSocketToServiceRecord(BluetoothService.RFCOMM_UUID);
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Failed to create socket(2)");
			}
			if (socket != null)
			{
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Trying to connect(2)");
				try
				{
					socket.connect();
					service.connected = true;
					if (connectMode == 0)
					{
						connectMode = 2;
						saveConnectMode(connectMode);
					}
				}
				catch (IOException e)
				{
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Connection failed(2)");
					
					closeSocketIfOpen();
				}
			}
		}
		if (service.connected)
		{
			PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Connection succeeded");
		}
		return service.connected;
	}

	/**
	 * Starts the local socket thread and the data forwarding threads
	 */
	private void startConnectedThreads()
	{
    	// Three count-downs are expected; IpConnectionThread gives one once its server socket
    	// exists or has failed to open. The await below blocks this thread until the count reaches
    	// zero, so Bluetooth reading starts only after that. An interrupt ends the wait early and
    	// is only printed.
    	service.threadsLatch = new CountDownLatch(3);
    	
        service.ipThread = new IpConnectionThread(service);
        service.ipThread.start();
		
		// The two forwarding threads are built on btReadQueue and ipReadQueue; run fills the first
		// and IpConnectionThread fills the second.
		service.btToIpThread = service.new BtToIpThread(service.btReadQueue);
		service.btToIpThread.start();
		
		service.ipToBtThread = service.new IpToBtThread(service.ipReadQueue);
		service.ipToBtThread.start();
		
		try
		{
			service.threadsLatch.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		PclService.Logger.debug("PCLSERVICELIB_2.10.01", "manageConnectedSocket Threads running");
	}
	
	/**
	 * Stops the local socket thread and the data forwarding threads
	 */
	private void stopConnectedThreads()
	{
		// Only threads still alive are cancelled; the fields keep the old thread objects until
		// startConnectedThreads replaces them on the next connection.
		if (service.btToIpThread != null)
		{
			if (service.btToIpThread.isAlive())
			{
				service.btToIpThread.cancel();
			}
		}
		if (service.ipToBtThread != null)
		{
			if (service.ipToBtThread.isAlive())
			{
				service.ipToBtThread.cancel();
			}
		}
        if (service.ipThread != null)
        {
            if (service.ipThread.isAlive())
            {
                service.ipThread.cancel();
            }
        }
	}

	/**
	 * @return mode used to establish the BLuetooth connection to the configured bluetooth device
	 */
	private int loadConnectMode()
	{
		SharedPreferences settings = service.getApplicationContext().getSharedPreferences("com.alnolix.pclservicelib.PREFERENCE_FILE", Context.MODE_PRIVATE);
		// Returns 0, the try-both mode, when nothing was saved.
		return settings.getInt("ConnectMode", 0);
	}

	/**
	 * @param value mode used to establish the Bluetooth connection to the configured bluetooth device
	 */
	private void saveConnectMode(int value)
	{
		SharedPreferences settings = service.getApplicationContext().getSharedPreferences("com.alnolix.pclservicelib.PREFERENCE_FILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("ConnectMode", value);
		// commit writes synchronously on this thread, so the mode is stored before the connect
		// attempt continues.
		editor.commit();
	}

	/**
	 * Stops this thread and closes the connection
	 */
	void cancel()
	{
		PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Cancelling...");
		// running is cleared before the teardown, so loops in run see it when the closed streams
		// or the interrupt below wake them from a read or a sleep.
		running = false;
		disconnect();
		this.interrupt();
	}

	public void closeInputStream()
	{
		synchronized(lock)
		{
			if(inputStream!=null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes data to the Bluetooth output stream
	 * 
	 * @param buffer
	 *            data to send
	 */
	public void write(byte[] buffer)
	{
		// Called from other threads while run reads; holding lock keeps it from interleaving with
		// disconnect, which closes out and sets it to null. With no stream the buffer is dropped
		// without notice, and a failed write is only logged.
		synchronized(lock)
		{
			if(out!=null)
			{
				try 
				{
					out.write(buffer);
				}
				catch (IOException e) 
				{
				    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: write IOException (stream closed)");
				}
			}
		}
	}

	/**
	 * Connects and reads the incoming Bluetooth data
	 */
	@Override
	public void run()
	{
		PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Started");
		
		// Discovery is cancelled before any connect attempt.
		service.bluetoothAdapter.cancelDiscovery();

		connectMode = loadConnectMode();

		// Exponent of the retry delay after a failed connect; capped at 3 and reset after each
		// connected session.
		int timeout = 0;
		while (running)
		{
			service.deviceAddress = service.getDeviceAddress();
			if (service.deviceAddress == null)
			{
				// Polls once a second until an address appears or cancel clears running;
				// interrupts while waiting are only printed.
				do
				{
	                PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: No terminal configured!");
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					if (!running)
					{
						break;
					}
				}
				while ((service.deviceAddress = service.getDeviceAddress()) == null);
			}

			if (!running)
			{
				break;
			}

			device = service.bluetoothAdapter.getRemoteDevice(service.deviceAddress);

			// On success connect2 leaves the connected socket in socket.
			if (connect2())
			{
				// cancel may have run while connect2 was blocked.
				if (!running)
				{
					PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Cancelled");
					break;
				}

				try
				{
					// A failure here is only printed; the read loop treats a null inputStream as
					// end of stream.
					inputStream = socket.getInputStream();
					out = socket.getOutputStream();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
	
				// Blocks until the latch opens.
				startConnectedThreads();
				
				byte[] readBuffer = new byte[8192];
				int bytes;
				while (running && service.connected)
				{
					Arrays.fill(readBuffer, (byte) 0);
					// -1 also stands for a read that threw, so an IOException ends the session
					// just like end of stream.
					bytes = -1;
					if(inputStream!=null)
					{
						try 
						{
							bytes = inputStream.read(readBuffer);	
						}
						catch (IOException e) 
						{
							PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: read IOException (stream closed)");
						}
					}
					// disconnect clears service.connected, so after the four-second pause the
					// inner loop exits and the outer loop reconnects.
					if(bytes ==-1)
					{
						PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: read returns -1 (end stream)");
						disconnect();
						stopConnectedThreads();
						try
						{
							Thread.sleep(4000);
						}
						catch (InterruptedException e)
						{
							PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: interrupted");
						}
					}
					else
					{
                        try
                        {
                            // Copies exactly the bytes read, e.g. a 37-byte read queues a new
                            // 37-byte array, so the next read can reuse readBuffer.
                            byte data[] = Arrays.copyOf(readBuffer, bytes);
                            service.btReadQueue.put(data);
                        }
                        catch (InterruptedException e)
                        {
                        	
                            e.printStackTrace();
                            // An interrupt while queueing ends the session the same way, but
                            // without the pause.
                            disconnect();
                            stopConnectedThreads();
                        }
					}
				}
				// the retry delay starts over after each connected session
				timeout = 0;
			}
			else
			{
				// Timeout 0, 1, 2, 3 gives waits of 1000, 2000, 4000 and 8000 ms; since timeout
				// stops at 3, every later failure waits 8000 ms until a session resets it.
				double interval = (1000.0 * Math.pow((double) 2, (double) timeout));

				try
				{
					Thread.sleep((long) interval);

					if (timeout < 3)
					{
						timeout++;
					}
				}
				catch (InterruptedException e)
				{
					// Restores the interrupt flag and leaves the loop; the teardown after the loop
					// still runs.
					Thread.currentThread().interrupt();
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Interrupted");
					break;
				}
			}
		}
		// Final teardown, reached on every exit from the loop.
		disconnect();
		stopConnectedThreads();

        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "BtThread: Ended");
	}
}
