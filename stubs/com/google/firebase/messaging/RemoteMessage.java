// Stand-in for firebase-messaging's RemoteMessage (an AAR not served here); livedata.MessageLiveData
// holds it and calls none of its members.
package com.google.firebase.messaging;

public class RemoteMessage {
}
