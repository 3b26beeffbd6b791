/*
 * Same pattern as MessageLiveData for a String token: one shared instance whose setToken posts
 * through postValue.
 */
package livedata;

import androidx.lifecycle.LiveData;

public class TokenLiveData extends LiveData<String> {
    private static TokenLiveData instance;

    public static TokenLiveData getInstance() {
        if (instance == null) {
            instance = new TokenLiveData();
        }
        return instance;
    }

    public void setToken(String value) {
        postValue(value);
    }
}
