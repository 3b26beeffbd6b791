/*
 * Carries ZVT commands to the terminal over a TCP socket. open connects, using timeout4 as the
 * connect limit, and wraps the socket streams in buffers. send writes a hex string as raw bytes
 * and flushes. processResponse reads one reply APDU byte by byte and hands it to the parser.
 * afterCommand closes the socket and clears the connected flag, so the next open builds a fresh
 * socket. send and processResponse use the streams that open creates, so open must have returned
 * true first.
 */
package at.evronix.pos.ecr.zvt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import receipt.ApduException;

/**
 * Opens a TCP/IP connection to a payment terminal
 * for ZVT communication.
 *
 */
class TcpConnection extends AbstractZvtConnection
{
  /**
   * Replaced by a new Socket on each successful open; null until the first open.
   */
  private Socket socket = null;
  /**
   * Guards open against connecting twice and afterCommand against closing streams that are not
   * open.
   */
  private boolean connected = false;

  private String host;
  private int port;


  /**
   * The three timeouts go to the base class; timeout4 also bounds the TCP connect in open.
   */
  protected TcpConnection(List<StatusListener> statusListeners, String host, int port, int timeout4, int timeout3, int timeout1)
  {
    super(statusListeners, timeout4, timeout3, timeout1);

    this.host = host;
    this.port = port;
    // Socket reads block, so each byte is read on a worker bounded by the timeout.
    this.readAsync = true;
  }


  @Override
  protected void afterCommand()
  {
    // connected is cleared even when a close throws, so the next open always attempts a new
    // connection.
    if (this.connected)
    {
      try
      {
        this.input.close();
        this.output.close();
        this.socket.close();

        this.connected = false;
      }
      catch (IOException e)
      {
        this.logger.warn(e.getMessage());
        this.connected = false;
      }
    }
  }


  @Override
  protected String encodeCommand(String command)
  {
    // The command hex is passed through unchanged; no extra wrapping is added for TCP.
    return command;
  }


  @Override
  protected boolean open()
  {
    // Returns false here just as on failure, so a caller cannot tell "already open" from "could
    // not connect".
    if (this.connected)
    {
      this.logger.debug("Already connected.");
      return false;
    }

    logger.debug("Open Connection to " + host + ":" + port);

    try
    {
      this.socket = new Socket();

      // The timeout is in milliseconds; Socket.connect treats 0 as no limit.
      this.socket.connect(new InetSocketAddress(this.host, this.port), super.getTimeout4());

      this.logger.debug("Host connected.");

      this.input = new BufferedInputStream(socket.getInputStream());
      this.output = new BufferedOutputStream(socket.getOutputStream());

      this.connected = true;

      return true;
    }
    catch (UnknownHostException e)
    {
      this.logger.error(e.getMessage());
      return false;
    }
    catch (IOException e)
    {
      this.logger.error(e.getMessage());
      return false;
    }
    catch (Exception e)
    {
      this.logger.error(e.getMessage());
      return false;
    }
  }


  @Override
  protected ZvtApduParser processResponse(ZvtApduParser zvtApduParser) throws ApduException
  {
    // Get message from PT
    final List<Byte> responseBuffer = new ArrayList<>();

    try
    {
      // Command class
      Byte tmp_byte = this.readByte();
      responseBuffer.add(tmp_byte);

      // Instruction
      tmp_byte = this.readByte();
      responseBuffer.add(tmp_byte);

      // Length byte
      tmp_byte = this.readByte();
      responseBuffer.add(tmp_byte);

      int len = 0;

      // The three header bytes stay in the buffer so the parser gets the whole APDU; e.g. FF 0A 01
      // gives len = 10 + 256 * 1 = 266 data bytes.
      if (ZvtUtil.toUnsigned(tmp_byte) == 0xFF)
      {
        // Extended length: low byte followed by high byte
        final byte len_low = this.readByte();
        final byte len_high = this.readByte();

        responseBuffer.add(len_low);
        responseBuffer.add(len_high);

        len = ZvtUtil.toUnsigned(len_low);
        len += 256 * ZvtUtil.toUnsigned(len_high);
        // read bytes from response
        for (int i = 0; i < len; i++)
        {
          tmp_byte = this.readByte();
          responseBuffer.add(tmp_byte);
        }
      }
      else
      {
        // e.g. a length byte 05 reads 5 more bytes, so the APDU is 8 bytes in all.
        len = ZvtUtil.toUnsigned(tmp_byte);
        // read bytes from response
        for (int i = 0; i < len; i++)
        {
          tmp_byte = this.readByte();
          responseBuffer.add(tmp_byte);
        }
      }
    }
    catch (TimeoutException e)
    {
      // Bytes already read are dropped, and the timeout surfaces as an ApduException to the
      // caller.
      throw new ApduException("Timeout: " + e.getMessage());
    }

    int i = 0;
    final byte[] responseBytes = new byte[responseBuffer.size()];

    for (final Byte tmp : responseBuffer)
    {
      responseBytes[i++] = tmp;
    }

    this.logger.debug("[RECV - HEX] << " + ZvtUtil.toHexString(responseBytes));

    // Parsing and validation are left to the parser; only the framing is checked here.
    return zvtApduParser.parseApdu(responseBytes);
  }

  
  @Override
  protected boolean send(String hexString)
  {
    this.logger.debug("[SEND - HEX] >> " + hexString);

    try
    {
      this.output.write(ZvtUtil.hexToBytes(hexString));
      // Needed because the stream is buffered; without it the terminal may never see the command.
      this.output.flush();
      return true;
    }
    catch (IOException e)
    {
      this.logger.warn(e.getMessage());
      // A write failure only returns false and leaves connected set; afterCommand still closes the
      // socket.
      return false;
    }
  }

}
