/*
 * Entity for one statistic row: an iv value, a time, a cmd, a URL and the time's text form. The
 * text is produced from the time with three decimals, either when time is set or lazily on first
 * read if no text was given.
 */
package caldaren.vilo.im.statistic;

import java.text.DecimalFormat;

import re.vilo.framework.database.entity.BaseEntity;

public class StatisticData extends BaseEntity {

    private int iv;
    private double time;

    private int cmd;

    private String remainUrl;

    private String text = null;

    public int getIv() {
        return iv;
    }

    public void setIv(int iv) {
        this.iv = iv;
    }

    public double getTime() {
        return time;
    }

    public String getText() {
        if (text == null) {
            // The pattern has no required integer digit, so 3.5 gives "3.500" and 0.25 gives
            // ".250".
            text = new DecimalFormat("####.000").format(time);
        }
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(double time) {
        this.time = time;
        // Setting the time always rewrites the text; a setText call made afterwards wins.
        this.setText(new DecimalFormat("####.000").format(time));
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getRemainUrl() {
        return remainUrl;
    }

    public void setRemainUrl(String remainUrl) {
        this.remainUrl = remainUrl;
    }
}
