/*
 * Shows the fragment's place names as single-text rows in a ListView, reusing row views through a
 * ViewHolder kept in each row's tag. setItems stores the caller's list by reference, so later
 * changes to it appear after notifyDataSetChanged.
 */
package zenlabex.vilo.im.ui.location.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private Context context;
    private int mode;

    public PoiAdapter(Activity context) {
        this.context = context;

    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A list rejected by CommonUtil.isValid counts as zero rows, so no rows are requested.
        return CommonUtil.isValid(items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null instead of throwing.
        return CommonUtil.isValid(items) && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.location_item, parent, false);

            initHolder(convertView, holder);
        } else {
            // A recycled row already carries the holder that initHolder set as its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        bindItemText(holder, position);
        return convertView;
    }

    private void initHolder(View convertView, ViewHolder holder) {
        holder.poiText = (TextView) convertView.findViewById(R.id.poi_text);
        convertView.setTag(holder);
    }

    private void bindItemText(ViewHolder holder, int position) {
        // No bounds check here; positions come from getCount.
        String poi = items.get(position);
        holder.poiText.setText(poi);
    }
}
