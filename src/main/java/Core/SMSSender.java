/*
 * Sends one text message over the wireless messaging API on its own thread, then runs the success
 * or failure Event. The static isSuccess flag gates every instance: run returns at once unless it
 * is true, and sets it to false before sending, so a send is attempted only while the flag is true
 * again. sendSMSToConfirmReward builds a sender and starts it.
 */
package Core;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public class SMSSender implements Runnable {
    public static String CUPHAP;
    public static String DAUSO_LUUDIEM;
    public static String TIEN_LUU_DIEM;
    public static String DAUSO_MOKHOALV;
    public static String TIEN_MOKHOALV;
    public static String DAUSO_MUA_HUONGDAN;
    public static String TIEN_MUA_HUONGDAN;

    private String destinationAddress;
    private String data;
    private Event sendSuccessAction;
    private Event sendFailAction;
    public static boolean isSuccess = true;

    public SMSSender(String data, String destinationAddress, Event good, Event fail) {
        this.data = data;
        this.destinationAddress = destinationAddress;
        sendSuccessAction = good;
        sendFailAction = fail;
    }

    public void Start() {
        Thread thread = new Thread(this);
        thread.start();
    }

    public void run() {
        if (!isSuccess)
            return;
        isSuccess = false;
        String address = new StringBuffer().append("sms://").append(destinationAddress).toString();
        MessageConnection smsconn = null;
        try {
            smsconn = (MessageConnection) Connector.open(address);
            TextMessage txtmessage = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
            txtmessage.setAddress(address);
            txtmessage.setPayloadText(data);
            smsconn.send(txtmessage);
            // Callbacks run on the sender thread, not on the caller's thread.
            if (sendSuccessAction != null) sendSuccessAction.action();
        } catch (Throwable t) {
            t.printStackTrace();
            if (sendFailAction != null) sendFailAction.action();
        } finally {
            // The connection is closed whatever the outcome; it stays null when Connector.open
            // itself failed.
            try {
                if (smsconn != null)
                    smsconn.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public static void sendSMSToConfirmReward(String sms, String destinationAddress, Event actionAfterConfirm,
            Event actionFailAfterConfirm) {
        SMSSender sender = new SMSSender(sms, destinationAddress, actionAfterConfirm, actionFailAfterConfirm);
        sender.Start();
    }
}
