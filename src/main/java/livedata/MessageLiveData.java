/*
 * One lazily created shared LiveData holds the latest posted Firebase RemoteMessage; setMessage
 * goes through postValue, so it may be called from any thread.
 */
package livedata;

import androidx.lifecycle.LiveData;

import com.google.firebase.messaging.RemoteMessage;

public class MessageLiveData extends LiveData<RemoteMessage> {
    private static MessageLiveData instance;

    public static MessageLiveData getInstance() {
        if (instance == null) {
            instance = new MessageLiveData();
        }
        return instance;
    }

    public void setMessage(RemoteMessage value) {
        postValue(value);
    }
}
