/*
 * Pairs a FilterChain, fixed at construction, with a FilmResource renderer that can be set or
 * cleared to null; the no-argument constructor supplies a new FilterChain.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.filter.FilterChain;

public class RendererHolder {


    protected FilmResource renderer;

    public FilterChain filter;



    public RendererHolder()
    {
            this(new FilterChain());
    }


    public RendererHolder(FilterChain filter)
    {
        this.filter = filter;
    }


    public void setRenderer(FilmResource _renderer) {
        renderer = _renderer;
    }

    public void clearRenderer() {

        renderer = null;
    }

}
