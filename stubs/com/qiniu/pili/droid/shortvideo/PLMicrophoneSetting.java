/* Stand-in for the Qiniu short-video SDK's PLMicrophoneSetting: the app takes the default microphone
   setting and changes nothing on it. */
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
}
