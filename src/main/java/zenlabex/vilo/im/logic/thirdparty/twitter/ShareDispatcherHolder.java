/*
 * Holds the single ShareDispatcher, created when this class first loads.
 */
package zenlabex.vilo.im.logic.thirdparty.twitter;

class ShareDispatcherHolder{

    static final ShareDispatcher INSTANCE = new ShareDispatcher();

}
