/* Stand-in for EventHandler of the Mob SMS SDK (cn.smssdk): receives the outcome of SMSSDK requests. */
package cn.smssdk;

public abstract class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_*
     * @param result SMSSDK.RESULT_COMPLETE, otherwise data is the Throwable
     */
    public abstract void afterEvent(int event, int result, Object data);
}
