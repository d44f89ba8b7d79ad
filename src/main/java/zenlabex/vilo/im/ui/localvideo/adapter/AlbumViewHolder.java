/*
 * Holds the views of one album cell and turns a tap on its container into a selection. The album
 * at the holder's position is stored in the LiveController singleton, and then the adapter's
 * listener is told.
 */
package zenlabex.vilo.im.ui.localvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.logic.importVideo.VideoAlbum;
import zenlabex.vilo.im.ui.album.LiveController;

/**
 * 相册ViewHolder
 */
public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView coverImage;

    TextView nameText;

    TextView childCountText;

    RelativeLayout container;

    /**
     * Back reference used at click time to reach the adapter's album list and listener.
     */
    final AlbumAdapter adapter;

    public AlbumViewHolder(AlbumAdapter adapter, View itemView) {

        super(itemView);
        this.adapter = adapter;

        coverImage = (ImageView) itemView.findViewById(R.id.album_cover_image);

        container = (RelativeLayout) itemView.findViewById(R.id.rl_album_container);

        nameText = (TextView) itemView.findViewById(R.id.tv_album_name);

        childCountText = (TextView) itemView.findViewById(R.id.tv_album_child_count);

        container.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // With no listener set, a tap does nothing and no album is stored.
        if (adapter.clickListener != null) {

            VideoAlbum album = adapter.albums.get(getPosition());
            // The album is stored before the callback fires, so the listener can read the
            // selection from LiveController.
            LiveController.getInstance().setAlbum(album);
            adapter.clickListener.onAlbumClick();
        }
    }
}
