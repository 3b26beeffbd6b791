package livedata;

import androidx.lifecycle.LiveData;

import com.google.firebase.messaging.s0_2;

/**
 * One shared instance, created on the first getInstance call, so all observers see the same
 * messages.
 */
public class MessageLiveData extends LiveData<s0_2> {
    private static MessageLiveData instance;

    public static MessageLiveData getInstance() {
        if (instance == null) {
            instance = new MessageLiveData();
        }
        return instance;
    }

    public void setMessage(s0_2 value) {
        m(value);
    }
}
