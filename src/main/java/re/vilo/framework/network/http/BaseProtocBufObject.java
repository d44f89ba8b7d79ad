/*
 * Result type for buffer-based responses. It keeps the received text through a weak reference and
 * leaves parsing to a parse hook that subclasses override. That text is its cache data, so it is
 * cacheable only while successful and while the text is still reachable.
 */
package re.vilo.framework.network.http;

import java.lang.ref.WeakReference;

import re.vilo.framework.utils.SystemInfoUtils;

public class BaseProtocBufObject extends BaseObject
{
    private transient WeakReference<String> mPBReference;

    public String getPbBuf() {
        return mPBReference != null ? mPBReference.get() : null;
    }

    public void setPbBuf(WeakReference<String> pbBufReference) {
        this.mPBReference = pbBufReference;
    }

    public String getKey()
    {
        return this.getClass().getName();
    }

    public void parse(String strBuffer)
    {
        
    }

    public void parseLog()
    {
    }

    @Override
    public String buildCacheData()
    {
        return getPbBuf();
    }

    @Override
    public BaseObject parseCacheData(String data)
    {
        // Set before parse so a subclass parse can already read getPbBuf.
        mPBReference = new WeakReference<String>(data);
        
        parse(data);
        return this;
    }

    @Override
    public boolean isCacheable()
    {
        return isAvailable() && !SystemInfoUtils.isEmpty(getPbBuf());
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " [mErrorCode=" + mErrorCode + "]";
    }
    
}
