package com.ibm.iSCSIWiz.utils;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * The <code>TelnetWrapper</code> class provides basic communication
 * services with a telnet device. The telnet protocol defined by
 * RFC854 is implemented only on the client,or local end, of the
 * connection since this is all that is needed.
 *
 */
public class TelnetWrapper implements Runnable {

    private static String FILENAME = "com/ibm/iSCSIWiz/utils/TelnetWrapper.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN = "07/03/01 02:00:19";
    private static boolean printversion = true;

    private String strCmdPrompt = "$";
    private String strBuffer = "";
    private boolean boolStopThread = false;
    public static final int ERROR_IO_EXCEPTION = 0x1001;

    /* Defined telnet commands
     */
    public static final int TELNET_NUL = 0;
    public static final int TELNET_BEL = 7;
    public static final int TELNET_BS = 8;
    public static final int TELNET_HT = 9;
    public static final int TELNET_LF = 10;
    public static final int TELNET_VT = 11;
    public static final int TELNET_FF = 12;
    public static final int TELNET_CR = 13;
    public static final int TELNET_SE = 240;
    public static final int TELNET_NOOP = 241;
    public static final int TELNET_DATA_MARK = 242;
    public static final int TELNET_BREAK = 243;
    public static final int TELNET_IP = 244;
    public static final int TELNET_AO = 245;
    public static final int TELNET_AYT = 246;
    public static final int TELNET_EC = 247;
    public static final int TELNET_EL = 248;
    public static final int TELNET_GA = 249;
    public static final int TELNET_SB = 250;
    public static final int TELNET_WILL = 251;
    public static final int TELNET_WONT = 252;
    public static final int TELNET_DO = 253;
    public static final int TELNET_DONT = 254;
    public static final int TELNET_IAC = 255;

    /* Defined telnet options
     */
    public static final int TRANSMIT_BINARY = 0;
    public static final int ECHO_OPTION = 1;
    public static final int SUPPRESS_GO_AHEAD = 3;
    public static final int STATUS_OPTION = 5;
    public static final int TIMING_MARK_OPTION = 6;
    public static final int TERMINAL_TYPE = 0x18;
    public static final int TERMINAL_TYPE_IS = 0;
    public static final int TERMINAL_TYPE_SEND = 1;
    public static final int WINDOW_SIZE_OPTION = 0x1f;
    public static final int TERMINAL_SPEED = 0x20;
    public static final int REMOTE_FLOW_CONTROL = 0x21;
    public static final int X_DISPLAY_LOCATION = 0x23;
    public static final int ENVIRONMENT_OPTION = 0x27;
    public static final int EXTENDED_OPTIONS = 0xff;

    private InetAddress host = null;
    private int port = 0;
    private Socket socket = null;
    private Thread receive_thread = null;
    private InputStream is = null;
    private OutputStream os = null;
    private int error_code = 0;

    private char[] screenChars;
    private short[] screenAttribs;
    private short current_attrib;
    private int c_x, c_y;
    private int screen_width = 80;
    private int screen_height = 300;
    private boolean closed = false;
    private boolean reverse_attrib = false;
    private int scroll_top = 0, scroll_bottom = 24;

    private boolean update_char_pending = false;
    private boolean update_attrib_pending = false;
    private boolean update_cursor_pending = false;
    private int first_char_x = 0, first_char_y = 0;
    private int last_char_x = 0, last_char_y = 0;
    private int first_attrib_x = 0, first_attrib_y = 0;
    private int last_attrib_x = 0, last_attrib_y = 0;

    public TelnetWrapper() {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
    }

    /**
     * Opens a telnet connection to the specified host on the
     * specified port.
     *
     * @param host Specifies the host to connect to.
     * @param port Specifies the port number to connect to.
     * @return A boolean indicating the success of the connection.
     * @exception IOException If an I/O error occurs while opening
     *                        the connection.
     */
    public boolean open(String host, int port) throws IOException {
        try {
            return open(InetAddress.getByName(host), port);
        }
        catch (IOException e) {
            throw e;
        }
    }

    /**
     * Opens a telnet connection to the specified host on the
     * specified port.
     *
     * @param host Specifies the host to connect to.
     * @param port Specifies the port number to connect to.
     * @return A boolean indicating the success of the connection.
     * @exception IOException If an I/O error occurs while opening
     *                        the connection.
     */
    public boolean open(InetAddress host, int port) throws IOException {
        boolean rc = true;

        try {
            socket = new Socket(host, port);
            is = socket.getInputStream();
            os = socket.getOutputStream();

            screenChars =
                    new char[screen_height * screen_width];
            screenAttribs =
                    new short[screen_height * screen_width];
            current_attrib = 0x07;

            /* spawn another thread to do background reads */
            receive_thread = new Thread(this);
            boolStopThread = false;
            closed = false;
            receive_thread.start();
        }
        catch (IOException e) {
            rc = false;
            error_code = ERROR_IO_EXCEPTION;
            socket = null;
            throw e;
        }

        return rc;
    }

    /**
     * Closes the telnet connection.
     */
    public void close() {
        closed = true;
        boolStopThread = true;
        try {
            Thread.sleep(100);
        } catch (Exception e) {}

        if (socket != null) {
            try {
                socket.close();
            }
            catch (IOException e) {}
            socket = null;
        }
    }

    /**
     * Queries whether the socket connection is closed.
     *
     * @return A boolean indicating the status of the connection
     *         object.
     */
    public boolean isClosed() {
        return (closed);
    }

    /**
     * Sets the last error code.
     *
     * @param error_code The error code indicating the error status
     *                   of the local object.
     */
    protected void setLastError(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Queries the last error code.
     *
     * @return The error code indicating the error status of the
     *         local object.
     */
    public int getLastError() {
        return (error_code);
    }

    /**
     * Sets the currently used character attribute.
     *
     * @param attribute The new character attribute.
     */
    protected void setAttribute(short attribute) {
        current_attrib = attribute;
    }

    /**
     * Queries the currently used character attribute.
     *
     * @return The currently used character attribute.
     */
    protected short getAttribute() {
        return (current_attrib);
    }

    /**
     * Sets the video mode for characters received by the client.
     * Valid video modes are normal and reverse.
     *
     * @param reverse A boolean specifying whether normal or reverse
     *                video should be in effect when the characters
     *                are displayed by the client.
     */
    protected void setReverseVideo(boolean reverse) {
        reverse_attrib = reverse;
    }

    /**
     * Queries the current video mode.
     *
     * @return A boolean indicating whether normal or reverse video
     *         mode is in effect for the characters displayed by the
     *         client.
     */
    protected boolean isReverseVideo() {
        return (reverse_attrib);
    }

    private void handleReverse() {
        if (reverse_attrib) {
            current_attrib =
                    (short)(((current_attrib >> 4) & 0x0f) |
                             ((current_attrib << 4) & 0xf0));
        }
    }

    private void characterUpdated(int x, int y) {
        if (update_char_pending) {
            if (y == first_char_y && x < first_char_x)
                first_char_x = x;
            if (y < first_char_y) {
                first_char_x = x;
                first_char_y = y;
            }
            if (y == last_char_y && x > last_char_x)
                last_char_x = x;
            if (y > last_char_y) {
                last_char_x = x;
                last_char_y = y;
            }
        } else {
            first_char_x = x;
            first_char_y = y;
            last_char_x = x;
            last_char_y = y;
            update_char_pending = true;
        }
    }

    private void attributeUpdated(int x, int y) {
        if (update_attrib_pending) {
            if (y == first_attrib_y && x < first_attrib_x)
                first_attrib_x = x;
            if (y < first_attrib_y) {
                first_attrib_x = x;
                first_attrib_y = y;
            }
            if (y == last_attrib_y && x > last_attrib_x)
                last_attrib_x = x;
            if (y > last_attrib_y) {
                last_attrib_x = x;
                last_attrib_y = y;
            }
        } else {
            first_attrib_x = x;
            first_attrib_y = y;
            last_attrib_x = x;
            last_attrib_y = y;
            update_attrib_pending = true;
        }
    }

    private void copyRow(int src_y, int dst_y) {
        System.arraycopy(
                screenChars, src_y * screen_width,
                screenChars, dst_y * screen_width,
                screen_width
        );
        System.arraycopy(
                screenAttribs, src_y * screen_width,
                screenAttribs, dst_y * screen_width,
                screen_width
        );
    }

    private void clearRow(int row) {
        int x;

        handleReverse();
        for (x = 0; x < screen_width; ++x) {
            screenChars[x + row * screen_width] = ' ';
            screenAttribs[x + row * screen_width] = current_attrib;
        }
        handleReverse();
    }

    /**
     * Clears the whole screen and moves the cursor to the top left.
     */
    protected void clearScreen() {
        int y;

        clearRow(0);
        for (y = 1; y < screen_height; ++y)
            copyRow(0, y);
        c_x = 0;
        c_y = 0;
        characterUpdated(0, 0);
        characterUpdated(screen_width - 1, screen_height - 1);
        attributeUpdated(0, 0);
        attributeUpdated(screen_width - 1, screen_height - 1);
        update_cursor_pending = true;
    }

    /**
     * Set the telnet scroll region.
     *
     * @param top    the rectangle region top.
     * @param bottom the rectangle region bottom.
     */
    protected void setScrollRegion(int top, int bottom) {
        scroll_top = top;
        scroll_bottom = bottom;
    }

    /**
     * Queries the scroll region top limit.
     *
     * @return int indicating the top limit of the scroll region.
     */
    protected int getScrollRegionTop() {
        return (scroll_top);
    }

    /**
     * Queries the scroll region bottom limit.
     *
     * @return int indicating the bottom limit of the scroll region.
     */
    protected int getScrollRegionBottom() {
        return (scroll_bottom);
    }

    /**
     * Scrolls the scroll region up the specified number of lines.
     *
     * @param count the number of lines to scroll.
     */
    protected void scrollScreenUp(int count) {
        int dst_y = scroll_top;
        int src_y;

        for (src_y = count + scroll_top; src_y <= scroll_bottom; ++src_y) {
            copyRow(src_y, dst_y);
            ++dst_y;
        }
        clearRow(scroll_bottom);
        while (count > 1) {
            copyRow(scroll_bottom, scroll_bottom - count + 1);
            --count;
        }
        characterUpdated(0, scroll_top);
        characterUpdated(screen_width - 1, scroll_bottom);
        attributeUpdated(0, scroll_top);
        attributeUpdated(screen_width - 1, scroll_bottom);
    } /* method scrollScreenUp */

    /**
     * Scrolls the scroll region down the specified number of lines.
     *
     * @param count the number of lines to scroll.
     */
    protected void scrollScreenDown(int count) {
        int dst_y = scroll_bottom;
        int src_y;

        for (src_y = scroll_bottom - count; src_y >= scroll_top;
             --src_y) {
            copyRow(src_y, dst_y);
            --dst_y;
        }
        clearRow(scroll_top);
        while (count > 1) {
            copyRow(scroll_top, scroll_top + count - 1);
            --count;
        }
        characterUpdated(0, scroll_top);
        characterUpdated(screen_width - 1, scroll_bottom);
        attributeUpdated(0, scroll_top);
        attributeUpdated(screen_width - 1, scroll_bottom);
    } /* method scrollScreenDown */

    private void checkCursor() {
        if (c_x < 0)
            c_x = 0;
        if (c_y < 0)
            c_y = 0;
        if (c_x >= screen_width)
            c_x = screen_width - 1;
        if (c_y >= screen_height)
            c_y = screen_height - 1;
    }

    /**
     * Sets the cursor location at the specified x and y
     * location. Cursor tracking is activated. Valid cursor
     * locations range from 0 to width - 1 and 0 to height - 1.
     *
     * @param x the column position to set the cursor to.
     * @param y the row position to set the cursor to.
     */
    protected void setCursorPosition(int x, int y) {
        c_x = x;
        c_y = y;
        checkCursor();
        update_cursor_pending = true;
    }

    /**
     * Queries the cursor row and column position.
     *
     * @return Point with the x and y location of the current cursor.
     */
    protected Point getCursorPosition() {
        return (new Point(c_x, c_y));
    }

    /**
     * Queries the screen row count.
     *
     * @return int with the current display row count.
     */
    protected int getRowCount() {
        return (screen_height);
    }

    /**
     * Queries the screen column count.
     *
     * @return int with the current display column count.
     */
    protected int getColumnCount() {
        return (screen_width);
    }

    /**
     * Writes the character at the current cursor location in the display.
     *
     * @param ch The character to be written to the display.
     */
    protected void writeCharacterToScreen(char ch) {
        int screen_offset = c_x + c_y * screen_width;

        if (screenChars[screen_offset] != ch) {
            screenChars[screen_offset] = ch;
            characterUpdated(c_x, c_y);
        }
        /* write the current character attribute there */
        handleReverse();
        if (screenAttribs[screen_offset] != current_attrib) {
            screenAttribs[screen_offset] = current_attrib;
            attributeUpdated(c_x, c_y);
        }
        handleReverse();
        /* adjust the cursor postion */
        ++c_x;
        if (c_x >= screen_width) {
            c_x = 0;
            ++c_y;
            if (c_y >= screen_height) {
                scrollScreenUp(1);
                --c_y;
            }
        }
        update_cursor_pending = true;
    }

    /**
     * When we receive normal characters, we just add them to the
     * receive buffer.
     *
     * @param ch The character that needs to be handled.
     */
    protected void handleCharacter(int ch) {
        byte[] one_byte = new byte[1];
        one_byte[0] = (byte) ch;
        addData(new String(one_byte));
    }

    /**
     * Queries whether data is waiting on the input stream.
     *
     * @return boolean true if data is available on the input stream.
     */
    public boolean isData() {
        boolean rc = false;
        try {
            if (is.available() > 0) {
                rc = true;
            }
        } catch (Exception e) {
            rc = false;
        }

        return rc;
    }

    /**
     * Appends data to the receive buffer.
     *
     * @param data The data to append.
     */
    public synchronized void addData(String data) {
        strBuffer += data;
    }

    /**
     * Returns and clears the receive buffer.
     *
     * @return The data received since the last call.
     */
    public synchronized String getData() {
        String rc = strBuffer;
        strBuffer = "";
        return rc;
    }

    /**
     * Sends an option reply to the socket.
     *
     * @param option   The option code to be used in sending out the
     *                 reply.
     * @param response The response code that will be appended after
     *                 the option code in the reply.
     */
    private void sendOptionReply(int option, int response) {
        sendByte(TELNET_IAC);
        sendByte(response);
        sendByte(option);
    }

    /**
     * Handle a telnet DO command.
     *
     * @param option    The option code for which the DO command was
     *                  sent.
     * @return An int specifying the response to be sent by the
     *         local object. The codes are TELNET_DO,
     *         TELNET_DONT, TELNET_WILL and TELNET_WONT.
     */
    protected int handleDo(int option) {
        int rc = TELNET_WONT;

        return rc;
    } /* method handleDo */

    /**
     * Handle a telnet DONT command.
     *
     * @param option    The option code for which the DONT command
     *                  was sent.
     */
    protected void handleDont(int option) {
    } /* method handleDont */

    /**
     * Handle a telnet WILL command.
     *
     * @param option    The option code for which the WILL command was
     *                  sent.
     * @return An int specifying the response to be sent by the
     *         local object. The codes are TELNET_DO,
     *         TELNET_DONT, TELNET_WILL and TELNET_WONT.
     */
    protected int handleWill(int option) {
        int rc = TELNET_DONT;

        return rc;
    } /* method handleWill */

    /**
     * Handle a telnet WONT command.
     *
     * @param option    The option code for which the WONT command
     *                  was sent.
     */
    protected void handleWont(int option) {
    } /* method handleWont */

    /**
     * Reads the subnegotiation parameters up to IAC SE.
     *
     * @return The parameters read, or null if there were none.
     */
    private int[] readOptionSubnegotiationParameters() {
        Vector sb_args = new Vector();
        int ch1;
        boolean done = false;

        while (!done) {
            try {
                ch1 = is.read();
                if (ch1 == -1)
                    done = true;
                else if (ch1 == 0xff) {
                    ch1 = is.read();
                    if (ch1 == 0xf0 || ch1 == -1)
                        done = true;
                    else {
                        sb_args.addElement(new Integer(0xff));
                        sb_args.addElement(new Integer(ch1));
                    }
                } else
                    sb_args.addElement(new Integer(ch1));
            }
            catch (IOException e) {
                done = true;
            }
        }
        int[] rta = null;
        if (sb_args.size() > 0) {
            rta = new int[sb_args.size()];
            for (int i = 0; i < sb_args.size(); ++i)
                rta[i] = ((Integer)sb_args.elementAt(i)).intValue();
        }

        return rta;
    } /* method readOptionSubnegotiationParameters */

    /**
     * Reads the option code following a negotiation command and
     * dispatches it.
     *
     * @param cmd_code The negotiation command received.
     */
    private void processOption(int cmd_code) {
        int option = 0;
        int response = 0;

        try {
            option = is.read();

            switch (cmd_code) {
            case TELNET_DONT:
                handleDont(option);
                break;
            case TELNET_DO:
                response = handleDo(option);
                sendOptionReply(option, response);
                break;
            case TELNET_WONT:
                handleWont(option);
                break;
            case TELNET_WILL:
                response = handleWill(option);
                sendOptionReply(option, response);
                break;
            case TELNET_SB:
                int[] args = readOptionSubnegotiationParameters();
                handleOptionSubnegotiation(option, args);
                break;
            default:
                break;
            }
        }
        catch (IOException e) {
            error_code = ERROR_IO_EXCEPTION;
        }
    } /* method processOption() */

    /**
     * Option subnegotiation was done on the telnet link.
     *
     * @param option    The option on which subnegotiation was done.
     * @param args      The integer form of the arguments sent as part
     *                  of the subnegotiation.
     */
    protected void handleOptionSubnegotiation(int option, int[] args) {
    } /* handleOptionSubnegotiation */

    /**
     * We should have just received a command.
     */
    private void handleCommand() {
        int ch1;

        try {
            ch1 = is.read();
            switch (ch1) {
            case 0xff:
                /* character, not command */
                handleCharacter(ch1);
                break;
            case 0xfd:
            case 0xfc:
            case 0xfb:
            case 0xfe:
            case 0xfa:
                processOption(ch1);
                break;
            }
        }
        catch (IOException e) {
            error_code = ERROR_IO_EXCEPTION;
        }
    } /* handleCommand */

    /**
     * Tab over to the next tab stop.
     */
    protected void handleHorizontalTab() {
        do {
            handleCharacter(' ');
        } while (c_x % 8 != 0);
    } /* handleHorizontalTab */

    /**
     * Vertical tab; ignored by default.
     */
    protected void handleVerticalTab() {
    } /* handleVerticalTab */

    protected void handleFormFeed() {
    }

    /**
     * Move the cursor back one column.
     */
    protected void handleBackspace() {
        --c_x;
        if (c_x < 0)
            c_x = 0;
        update_cursor_pending = true;
    } /* handleBackspace */

    /**
     * Advance to the next line.
     */
    protected void handleLineFeed() {
        ++c_y;
        if (c_y > scroll_bottom) {
            scrollScreenUp(1);
            --c_y;
        }
        update_cursor_pending = true;
    } /* handleLineFeed */

    /**
     * Column 0.
     */
    protected void handleCarriageReturn() {
        c_x = 0;
        update_cursor_pending = true;
    } /* handleCarriageReturn */

    public void run() {
        int ch1;

        try {
            while (((ch1 = is.read()) != -1) && !boolStopThread) {
                switch (ch1) {
                case 0x00: // NULL
                    break;
                case 0x07: // BELL
                    break;
                case 0x08: // BS
                    handleBackspace();
                    break;
                case 0x09: // HT
                    handleHorizontalTab();
                    break;
                case 0x0a: // LF
                    handleCharacter(ch1);
                    handleLineFeed();
                    break;
                case 0x0b: // VT
                    handleVerticalTab();
                    /* fall through */
                case 0x0c: // FF
                    handleFormFeed();
                    break;
                case 0x0d: // CR
                    handleCharacter(ch1);
                    handleCarriageReturn();
                    c_x = 0;
                    update_cursor_pending = true;
                    break;
                case 0xff: // telnet command leadin
                    handleCommand();
                    break;
                default:
                    handleCharacter(ch1);
                    break;
                }
            }
        }
        catch (IOException e) {
            error_code = ERROR_IO_EXCEPTION;
        }
        close();
    } /* method run */

    private void pollData() {
        int ch1, count;

        try {
            count = is.available();
            while ((count-- > 0) &&
                   ((ch1 = is.read()) != -1)) {
                switch (ch1) {
                case 0x00: // NULL
                    break;
                case 0x07: // BELL
                    break;
                case 0x08: // BS
                    handleBackspace();
                    break;
                case 0x09: // HT
                    handleHorizontalTab();
                    break;
                case 0x0a: // LF
                    handleLineFeed();
                    break;
                case 0x0b: // VT
                    handleVerticalTab();
                    /* fall through */
                case 0x0c: // FF
                    handleFormFeed();
                    break;
                case 0x0d: // CR
                    handleCarriageReturn();
                    c_x = 0;
                    update_cursor_pending = true;
                    break;
                case 0xff: // telnet command leadin
                    handleCommand();
                    break;
                default:
                    handleCharacter(ch1);
                    break;
                }
            }
        }
        catch (IOException e) {
            error_code = ERROR_IO_EXCEPTION;
        }
        close();
    } /* method pollData */

    /**
     * Sends a single byte on the connection.
     *
     * @param data An unsigned byte to be sent on the connection.
     */
    protected synchronized void sendByte(int data) {
        try {
            os.write(data & 0xff);
        }
        catch (IOException e) {
            error_code = ERROR_IO_EXCEPTION;
        }
    } /* method sendByte */

    /**
     * Sends the entire string on the connection.
     *
     * @param line The entire string to be sent on the connection.
     */
    public synchronized void sendString(String line) {
        byte[] data = line.getBytes();
        for (int i = 0; i < data.length; i++) {
            sendByte(data[i]);
        }
    }

    /**
     * Sends a line on the connection.
     *
     * @param line The line to be sent on the connection.
     */
    public synchronized void sendLine(String line) {
        sendString(line);
        sendByte(TELNET_CR);
        sendByte(TELNET_LF);
    }

    /**
     * Sends a single character on the connection.
     *
     * @param charValue An integer specifying the character to be
     *                  sent on the connection.
     */
    public synchronized void sendCharacter(int charValue) {
        sendString(String.valueOf((char) charValue));
    }

    /**
     * Sends a key code on the telnet link.  The key codes are
     * defined by java.awt.event.KeyEvent.
     *
     * @param keyValue   An integer specifying the key code to be
     *                   sent on the connection.
     */
    public void handleKeyCode(int keyValue) {
        switch (keyValue) {
        case KeyEvent.VK_BACK_SPACE:
            sendByte(TELNET_BS);
            break;
        case KeyEvent.VK_TAB:
            sendByte(TELNET_HT);
            break;
        case KeyEvent.VK_ENTER:
            sendByte(TELNET_CR);
            sendByte(TELNET_LF);
            break;
        case KeyEvent.VK_ESCAPE:
            sendByte(keyValue);
            break;
        case KeyEvent.VK_DELETE:
            sendByte(TELNET_IAC);
            sendByte(TELNET_EC);
            break;
        default:
            break;
        }
    }

    /**
     * Sends the Unicode key code on the telnet link. The Unicode
     * codes are defined by java.awt.event.KeyEvent.
     *
     * @param charValue An integer specifying the key code to be
     *                  sent on the connection.
     */
    public void handleUnicodeCharacter(int charValue) {
        sendCharacter(charValue);
    }

    /**
     * Returns the position and values of new character changes.
     *
     * @param point Receives the start position of the changes.
     * @return char[] with the char values
     */
    public char[] getCharacterUpdates(Point point) {
        char[] char_list = null;
        int count, x;

        if (update_char_pending) {
            update_char_pending = false;
            point.x = first_char_x;
            point.y = first_char_y;
            x = last_char_x;
            count = (last_char_y - point.y) * screen_width +
                (x - point.x + 1);
            char_list = new char[count];
            System.arraycopy(screenChars, point.x + point.y * screen_width,
                             char_list, 0, count);
        }
        return (char_list);
    } // getCharacterUpdates

    /**
     * Returns the short value of the attribuites.
     *
     * @param point Point value of start position
     * @return short[] with the short values of attributes.
     */
    public short[] getAttributeUpdates(Point point) {
        short[] attrib_list = null;
        int count, x;

        if (update_attrib_pending) {
            update_attrib_pending = false;
            point.x = first_attrib_x;
            point.y = first_attrib_y;
            x = last_attrib_x;
            count = (last_attrib_y - point.y) * screen_width +
                (x - point.x + 1);
            attrib_list = new short[count];
            System.arraycopy(screenAttribs, point.x + point.y * screen_width,
                             attrib_list, 0, count);
        }
        return (attrib_list);
    } // getAttributeUpdates

    /**
     * Returns the cursor update positions
     *
     * @return Point with cursor update.
     */
    public Point getCursorUpdate() {
        Point event = null;

        if (update_cursor_pending) {
            update_cursor_pending = false;
            event = new Point(0, 0);
            event.x = c_x;
            event.y = c_y;
        }
        return (event);
    } // getCursorUpdate

    /**
     * Waits for a string to be received on the telnet connection.
     * If the string to be waited on is not found within the receive
     * timeout, then a false is returned.
     *
     * @param waitForString The string to be waited for.
     * @return boolean with the true returned if the string was
     *         seen.
     */
    public boolean wait(String waitForString) {
        return wait(waitForString, 60);
    }

    /**
     * Waits for a string to be received on the telnet connection.
     * If the string to be waited on is not found within the receive
     * timeout, then a false is returned. The timeout parameter is
     * currently not used.
     *
     * @param waitForString The string to be waited for.
     * @param timeout       The requested timeout in seconds.
     * @return boolean with the true returned if the string was
     *         seen.
     */
    /** @todo improve this method and make it runtime settable */
    public boolean wait(String waitForString, long timeout) {
        String rs;

        rs = receiveUntil(waitForString, true, 40);
        return rs.toUpperCase().indexOf(waitForString.toUpperCase()) != -1;
    }

    /**
     * Sets the shell prompt expected by sendCommand.
     *
     * @param cmdPrompt The shell prompt.
     */
    public void setPrompt(String cmdPrompt) {
        strCmdPrompt = cmdPrompt;
    }

    /**
     * Sends a command on the telnet connection.  A command is
     * terminated by newline character combination.  Return data
     * from the command is returned until the prompt defined by the
     * setPrompt method is seen.  If no prompt is seen within the
     * timeout, an empty string is returned.
     *
     * @param sendData The command to be sent on the connection.
     * @return String with the data received as the command output
     *         or the command prompt.
     */
    public String sendCommand(String sendData) {
        String cmd = " ";
        String rc = "";
        String rcv = "";
        int i = 5;

        /* discard any pending output before sending */
        while (i-- > 0) {
            rcv = getData();
            try {
                Thread.sleep(10);
            } catch (Exception e) {}
        }

        sendLine(sendData);
        try {
            Thread.sleep(10);
        } catch (Exception e) {}

        rc = receiveUntil(strCmdPrompt, true, 40);

        return rc;
    }

    /**
     * Sends the string on the connection.  This method is the same
     * as sendString().
     *
     * @param sendData The string to be sent on the connection.
     */
    public void send(String sendData) {
        sendString(sendData);
    }

    /* 
     * Receives data from the telnet connection until the string
     * specified by the string parameter value is seen or a timeout
     * occurs after the number of seconds defined by the timeout
     * parameter (values below 30 mean one second).  The data read
     * is returned if the string was seen.  Depending on the
     * ignoreCase parameter value, the search may ignore the case or
     * be case sensitive.
     *
     * @param receiveString  The string that should be seen.
     * @param ignoreCase     Whether the receiveString should be
     *                       searched for ignoring case or match
     *                       case.
     * @param timeout        The length of the timeout value for
     *                       which data is searched for.
     * @return String with the data received, or an empty string if
     *         the string was not seen before the timeout.
     */
    public String receiveUntil(String receiveString, boolean ignoreCase, int timeout) {
        long timeoutEnd;
        String buffer = "";
        String rc = "";
        String t1 = "";
        int i1 = 0;

        if (timeout < 30)
            timeout = 1;

        timeoutEnd = (long)timeout;
        timeoutEnd = (timeoutEnd * 1000) + System.currentTimeMillis();

        if (ignoreCase)
            receiveString = receiveString.toUpperCase();
        try {
            while ((buffer.indexOf(receiveString) == -1) &&
                   (timeoutEnd > System.currentTimeMillis())) {
                while ((t1.length() == 0) &&
                       (timeoutEnd > System.currentTimeMillis())) {
                    t1 = getData();
                    rc += t1;
                    if (t1.length() > 0)
                        break;
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {}
                }

                /* keep only the tail that could still start a match */
                i1 = buffer.length();
                if (i1 > 0) {
                    i1 -= receiveString.length();
                    if (i1 < 0)
                        i1 = 0;
                    buffer = buffer.substring(i1, buffer.length());
                }

                if (t1.length() > 0)
                    buffer += t1;
                t1 = "";

                if (ignoreCase)
                    buffer = buffer.toUpperCase();
            } /* while */
        } catch (Exception e) {}

        if (buffer.indexOf(receiveString) == -1)
            rc = "";

        return rc;
    }

    /**
     * Logs in to the telnet connection.
     *
     * @param userID The user identification.
     * @param passWord The user password.
     * @return boolean with the success/failure of login.
     */
    public boolean login(String userID, String passWord) {
        boolean rc = true;
        String rcv;

        try {
            this.wait("login:", 30);
            this.sendLine(userID);
            this.wait("password:");
            rcv = this.sendCommand(passWord);
            if (rcv.compareTo("") == 0)
                rc = false;
        } catch (Exception e) {
            rc = false;
        }
        return rc;
    }

    /**
     * Main method used for testing this class.
     *
     * @param args String
     */
    public static void main (String args[]) {
        TelnetWrapper tn;

        try {
            System.out.println("1");
            tn = new TelnetWrapper();

            System.out.println("2");
            InetAddress iaHost = InetAddress.getByName("192.168.70.124");

            System.out.println("3 " + iaHost.toString());
            boolean ok = tn.open(iaHost, 23);
            System.out.println("4 " + ok);

            System.out.println("5");

            System.out.println("6");
            System.out.println (tn.wait("Operator level password:",10));
            tn.sendLine("<password>");

            System.out.println("7");
            tn.setPrompt("> ");

            System.out.println("8");
            System.out.println (tn.wait("> " ));

            System.out.println("9");

            tn.close();
        }
        catch (Exception e) {
        }
    }
} /* class TelnetWrapper */
