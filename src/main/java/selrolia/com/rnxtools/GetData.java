/*
 * IntentService that, for each incoming intent, opens a TCP connection to a host and port
 * assembled from AppConstants pieces, sends the intent's string extra followed by "<EOF>", and
 * reads a reply up to "<EOF>". For the actions listed in its switch it then sends one more "<EOF>"
 * and reads a second reply, which replaces the first. The final text and a result code (-1 once a
 * reply was read, 0 otherwise) are broadcast under the intent's own action. The static socket and
 * action fields hold the state of the request in progress; the finally block closes the socket and
 * broadcasts on every path.
 */
package selrolia.com.rnxtools;

import android.app.IntentService;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Arrays;

    /**
     * IntentService runs onHandleIntent for one intent at a time on a single worker thread, so
     * each request's socket and action are not replaced while they are still in use.
     */
    public class GetData extends IntentService {

       public static final String REQUEST = "";
       public static final String LIST = "list";
       public static final String RESULT = "result";
       /**
        * Replaced with a new socket for each request and closed in the finally block of
        * onHandleIntent.
        */
       private static Socket socket = new Socket();
       /**
        * Set from each intent and reused as the broadcast action, so receivers listen for the same
        * action string they sent.
        */
       public static String action = "";
       final String serverHost = AppConstants.kf9+AppConstants.kf3+ AppConstants.kf10+AppConstants.kf8
                +AppConstants.kf7+AppConstants.kf10+AppConstants.kf5+AppConstants.kf6
                + AppConstants.kf10+AppConstants.kf2+AppConstants.kf9;


        /**
         * Integer.parseInt throws NumberFormatException at construction if the concatenated
         * constants do not form a number.
         */
        final int serverPort = Integer.parseInt( AppConstants.hf7+ AppConstants.hf0+AppConstants.hf2+ AppConstants.hf0);
        private int resultCode = 0;


        public GetData() {
            super("GetData");
        }

        /**
         * The reply text goes under LIST and the code under RESULT.
         */
        private void broadcastResult(String result, int resultCode) {
            System.out.println("Published: " + action);
            Intent localIntent = new Intent(action);
            localIntent.putExtra(LIST, result);
            localIntent.putExtra(RESULT, resultCode);
            sendBroadcast(localIntent);
        }

        /**
         * Reads until "<EOF>" appears, then strips the marker. If the stream ends, fails or times
         * out first, it throws, so that the request fails instead of showing a partial reply.
         * Example: chunks "12.5<E" and "OF>" give "12.5". A split marker is still found because
         * the search runs on the accumulated text.
         */
        public String readResponse(DataInputStream in) throws IOException {
           final byte[] buffer = new byte[1024];
            String line = "";

            while (true) {
                int n = 0;

                // A read timeout is rethrown so the caller can report it; any other IOException is
                // treated as the stream ending and becomes the EOFException below.
                try {
                    n = in.read(buffer);
                } catch (SocketTimeoutException e) {
                    throw e;
                } catch (IOException e) {

                    e.printStackTrace();
                    n = -1;
                }
                // Stream ended or failed before the end marker arrived
                if (n < 0) {
                    throw new EOFException("Nema <EOF>");
                }
                line += new String(Arrays.copyOfRange(buffer, 0, n), Charset.forName("US-ASCII"));
                System.out.println(line);
                if (line.indexOf("<EOF>") > -1){
                    break;}
            }
            // replace removes every occurrence of the marker, so any bytes read after it stay in
            // the result: "a<EOF>b" gives "ab".
            line = line.replace("<EOF>","");
            return line;
        }

        public void closeSocket() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                System.err.println("Greska zatvoriSoket" + e);
            }
        }

        @Override
        protected void onHandleIntent(Intent intent) {


            String     response = "";
            // Reset for each intent because the field outlives a single request.
            resultCode = 0;

            try {
                action = intent.getAction();
                System.out.println("action" + action);
                // getStringExtra returns null when the extra is absent, and string concatenation
                // then sends "null<EOF>".
                String request = intent.getStringExtra(REQUEST)+"<EOF>";
                System.out.println("");


                socket = new Socket();
                // The connect attempt gives up after 3000 ms.
                socket.connect(new InetSocketAddress(serverHost, serverPort), 3000);
                // Gives up waiting for a reply after 10000 ms.
                socket.setSoTimeout(10000);


                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.write( request.getBytes(Charset.forName("US-ASCII")   ));
                out.flush();

                 response =  readResponse(in);

                 // Set only after the first response is read. It is reset to 0 for each intent,
                 // so a failed connection or request, or a timed-out or cut-off read, is broadcast
                 // as no reply.
                 resultCode = -1;


                 // Known actions send a second end marker and read a second response
                 switch (action){

                     case AppConstants.akcija1 :
                     case AppConstants.akcija2 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija0 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija4 :
                     case AppConstants.akcija5 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija3 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija8 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija9 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija15 :
                     case AppConstants.akcija16 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija6 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija7 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija14 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija12 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija13 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija10 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;
                     case AppConstants.akcija11 : out.write("<EOF>".getBytes(Charset.forName("US-ASCII")));
                         out.flush();      break;

                     // Returning inside the try still runs the finally block, so for any other
                     // action the first reply is broadcast with code -1.
                     default: return;

                 }

                 // If this second read fails, the catch resets the code to 0 while response still
                 // holds the first reply, so the receiver gets that text with 0.
                 response =  readResponse(in);




             } catch (ConnectException e) {
                 // Connection and host-resolution failures happen before the code is set to -1, so
                 // it is still 0 here.
                 System.err.println("Greska " + e);
             } catch (SocketTimeoutException e) {
                 System.err.println("Greska " + e);
                 resultCode = 0;
             } catch (UnknownHostException e) {
                 System.err.println("Greska " + e);
             } catch (IOException e)
             {   System.err.println("Greska " + e);
                 resultCode = 0;
             } catch (UnsupportedOperationException e)
             {System.err.println("Greska " + e); }

             finally {

                // Runs on success, failure and early return, so every intent produces exactly one
                // broadcast.
                closeSocket();
                broadcastResult(response, resultCode);
            }

        }

    }
