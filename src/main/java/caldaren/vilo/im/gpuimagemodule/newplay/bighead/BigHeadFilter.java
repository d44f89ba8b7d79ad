/*
 * Declares a head-segment filter subtype that adds no members, so it renders exactly as
 * HeadSegmentFilter does.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.bighead;

import caldaren.vilo.im.gpuimagemodule.filter.HeadSegmentFilter;

public class BigHeadFilter extends HeadSegmentFilter {
}
