/*
 * Holder whose class initialisation creates the single YoYoAgent on the first getInstance call.
 */
package zenlabex.vilo.im.statistics.yoyo;

class YoYoAgentHolder {
    static final YoYoAgent instance = new YoYoAgent();
}
