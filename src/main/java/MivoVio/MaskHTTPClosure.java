/*
 * Runs one HTTP fetch on its own thread for a Mask.HTTP request, reads the whole response body
 * into memory and hands it to the request's mask as text or image bytes by style and type. The
 * request's fields are shared: another thread can set bStop, and after each blocking step the run
 * checks it, clears isWaiting and bStop, and returns quietly. Non-200 replies, network and
 * permission errors go to connectFail; other exceptions are only logged. Nothing is fetched unless
 * the global state is IGP.
 */
package MivoVio;

import MireVik.STATE;

import Util.Data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

class MaskHTTPClosure extends Thread {

    /**
     * Shared request whose conn, iStrm, bStop and isWaiting fields this thread reads and writes.
     */
    private final Mask.HTTP http;

    MaskHTTPClosure(Mask.HTTP http) {
        this.http = http;
    }

    @Override
    public void run() {
        http.mask.addDebug("IGP RUN");
        // Only fetch while the IGP page is active
        if (STATE.currentState != STATE.IGP) {
            http.mask.addDebug("Khong phai IGP");
            return;
        }
        int ch;
        try {
            // Opens read-only; the User-Agent joins Data.Magame and Data.Version after a "J2ME;"
            // prefix.
            http.conn = (HttpConnection) Connector.open(http.strURL, Connector.READ);
            http.conn.setRequestProperty("User-Agent", (new StringBuffer()).append("J2ME;").append(Data.Magame).append("-").append(Data.Version).toString());
            if (http.conn == null || http.bStop) {
                http.isWaiting = false;
                http.bStop = false;
                return;
            }
            // getResponseCode sends the request and blocks until the status line arrives.
            if (http.conn != null && http.conn.getResponseCode() == 200) {
                try {
                    if (http.conn == null || http.bStop) {
                        http.isWaiting = false;
                        http.bStop = false;
                        return;
                    }
                    http.iStrm = http.conn.openInputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!http.bStop)
                        http.connectFail("Access not available! Please try again later!");
                }
                // Holds the whole body in memory before any of it is delivered.
                ByteArrayOutputStream bStrm = new ByteArrayOutputStream();
                if (http.iStrm == null || http.bStop) {
                    http.isWaiting = false;
                    http.bStop = false;
                    return;
                }
                // Reads one byte at a time until end of stream (-1).
                while ((ch = http.iStrm.read()) != -1) {
                    bStrm.write(ch);
                }
                http.isWaiting = false;
                if (http.iStrm == null || http.bStop) {
                    http.isWaiting = false;
                    http.bStop = false;
                    return;
                }
                byte[] data = bStrm.toByteArray();
                bStrm.close();
                if (http.iStrm == null || http.bStop) {
                    http.isWaiting = false;
                    http.bStop = false;
                    return;
                }
                try {
                    if (http.iStrm != null)
                        http.iStrm.close();
                    if (http.conn != null) {
                        http.conn.close();
                    }
                } catch (IOException ioexception) {
                }
                // Closed stream and connection are dropped from the shared request after closing.
                http.iStrm = null;
                http.conn = null;
                // style 0: text response, style 1: image bytes
                if (http.style == 0)
                    http.mask.getData(http.type, new String(data, "UTF-8"));
                else if (http.style == 1 && http == http.mask.httpI[http.type])      // not replaced by a later request
                    http.mask.getImageData(http.type, data);
            } else if (http.conn.getResponseCode() == 404) {
                http.connectFail("Ask not authentic!");
            } else {
                // Any status other than 200 or 404 lands here.
                http.connectFail("The server is not available! Please try again later!");
            }
        } catch (SecurityException se) {
            // Raised when the platform denies network access to the application.
            http.connectFail("You not connect!\nYou need to allow this application is allowed to access the network!");
        } catch (IOException ioex) {
            http.connectFail("Access not available! Please try again later!");
        } catch (Exception e) {
            // Unexpected errors reset the flags and go only to the debug log, not to connectFail.
            http.isWaiting = false;
            http.bStop = false;
            http.mask.addDebug((new StringBuffer()).append("HTTP Trigger Error: ").append(e.toString()).toString());
        }
        // Clears the request's thread reference after the fetch finishes or a caught error.
        http.ConnectionThread = null;
    }
}
