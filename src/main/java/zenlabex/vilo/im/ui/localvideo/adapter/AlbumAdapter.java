/*
 * Binds a list of video albums into RecyclerView cells, each showing the album title, its child
 * count and a cover image loaded through ReImageLoader. The owner supplies the list with setAlbums
 * and a listener with setClickListener. AlbumViewHolder reads both fields directly when a cell is
 * tapped, so they are state shared between the two classes.
 */
package zenlabex.vilo.im.ui.localvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import java.util.ArrayList;

import zenlabex.vilo.im.logic.importVideo.VideoAlbum;

/**
 * 导入视频中相册适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Package-visible so AlbumViewHolder can look up the tapped album by its position; it stays
     * null until setAlbums is called.
     */
    ArrayList<VideoAlbum> albums;

    AlbumClickListener clickListener;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(ArrayList<VideoAlbum> albums) {
        this.albums = albums;
    }

    public void setClickListener(AlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(this, LayoutInflater.from(context).inflate(R.layout.gird_item_video_album, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A position at or past the end of the list binds nothing and leaves the holder's earlier
        // contents in place.
        if (position < albums.size()) {

            VideoAlbum album = albums.get(position);

            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;

            albumHolder.nameText.setText(album.getAlbumTitle());

            // Appending an empty string turns the count into text, since setText given a bare int
            // would treat it as a string resource id.
            albumHolder.childCountText.setText(album.getChildCount() + "");

            ReImageLoader.getInstance().displayImage(CommonUtil.toFullPath(album.getAlbumPic()), albumHolder.coverImage, true, true, null);

        }
    }


    @Override
    public int getItemCount() {
        // When CommonUtil.isValid rejects the list, the count is zero, so no cell is created or
        // bound.
        return CommonUtil.isValid((Object) albums) ? albums.size() : 0;
    }


}
