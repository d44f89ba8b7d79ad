/*
 * Lets the user pick a place name from a list shown under a map, then hands the choice to a
 * LocationSelectListener and goes back. refreshPoiList rebuilds the list on each resume and after
 * each search. It puts fixed entries first, then the search text, then either a relocation's saved
 * places or stored tips of type 3. The map arrives through onMapReady. updateIndicator, driven by
 * camera moves and a delayed task, pins an animated marker over the last known location. Small
 * listener classes in this package call back into the package-private fields and methods.
 */
package zenlabex.vilo.im.ui.location;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;
import caldaren.vilo.im.thirdpartymodule.location.LocationProvider;
import caldaren.vilo.im.thirdpartymodule.tipdb.dao.TopicTipDao;
import caldaren.vilo.im.thirdpartymodule.tipdb.model.TopicTip;
import caldaren.vilo.im.util.CommonUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import zenlabex.vilo.im.logic.location.CoordinateAnimationView;
import zenlabex.vilo.im.ui.location.adapter.PoiAdapter;

import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;

/**
 * 选择地理位置页面
 */
public class LocationFragment extends NavigationFragment implements View.OnClickListener, OnMapReadyCallback {
    private static final String TAG = LocationFragment.class.getSimpleName();

    private TextView searchTipView;
    /**
     * Package-private so the editor and key listeners can read its text before searching.
     */
    EditText searchEditText;
    /**
     * Last submitted query: null until the first search, and kept across later list rebuilds.
     */
    private String searchText;
    private ListView poiListView;
    private PoiAdapter poiAdapter;
    /**
     * The adapter holds this same instance, so appends after setItems show up on the next
     * notifyDataSetChanged; PoiItemClickListener indexes it by row position.
     */
    ArrayList<String> poiNames;
    /**
     * May stay null; item clicks then close the page without reporting a choice.
     */
    LocationSelectListener selectListener;

    private MapView mapView;
    private GoogleMap googleMap;
    private CoordinateAnimationView animationView;

    /**
     * Set only from the "re_location_info" argument; when present, the map centers on its
     * coordinates and its saved places replace the stored tips in the list.
     */
    private ReLocationInfo relocationInfo;

    public void setSelectListener(LocationSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_show_location, null);
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView must receive the host's lifecycle calls, starting with onCreate here; the
        // overrides below forward onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        // onMapReady runs later, so googleMap stays null until then and updateIndicator checks for
        // it.
        mapView.getMapAsync(this);

        Bundle args = getArguments();
        if (null != args) {
            relocationInfo = (ReLocationInfo) args.getSerializable("re_location_info");
        }

        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Relies on initViews, run from onCreateView, having already created poiAdapter.
        refreshPoiList();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Must run before refreshPoiList, which uses poiAdapter; the listeners here hold this fragment
     * and call back into it.
     */
    private void initViews(View root) {
        if (null == root) {
            return;
        }
        animationView = (CoordinateAnimationView) root.findViewById(R.id.location_animation);
        searchTipView = (TextView) root.findViewById(R.id.search_tip);
        searchEditText = (EditText) root.findViewById(R.id.search_view);
        poiListView = (ListView) root.findViewById(R.id.poi_list);
        poiAdapter = new PoiAdapter(getActivity());
        poiListView.setAdapter(poiAdapter);
        View cancelContainer = root.findViewById(R.id.cancel_layout);

        cancelContainer.setOnClickListener(this);
        searchTipView.setOnClickListener(this);
        poiListView.setOnItemClickListener(new PoiItemClickListener(this));

        setupBackKey(root);

        searchEditText.setOnEditorActionListener(new EditorActionListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
    }

    /**
     * Example with city "Paris": searching "Lyon" gives [never_show_location text, Paris, Lyon] in
     * mode 2. Searching the never_show_location or default_location text gives
     * [never_show_location text, NEVERLAND, Paris] in mode 1. Searching "Paris" gives
     * [never_show_location text, Paris] in mode 1.
     */
    private void buildPoiList() {
        if (poiNames == null) {
            poiNames = new ArrayList<String>();
        }
        // Clears the same list instance so the adapter's reference stays current.
        poiNames.clear();
        String neverShowLocation = getString(R.string.never_show_location);
        poiNames.add(neverShowLocation);

        String location = LocationProvider.getInstance().getCity();
        // The city is added only when it passes CommonUtil.isValid and differs from the fixed
        // literal compared here.
        if (!location.equals("+T-23==53-X7-+YuRG") && CommonUtil.isValid(location)) {
            poiNames.add(location);
        }
        if (CommonUtil.isValid(searchText)) {
            if (searchText.equals(location) || searchText.equals(neverShowLocation) || searchText.equalsIgnoreCase(getString(R.string.default_location))) {
                if (!searchText.equals(neverShowLocation) && !searchText.equalsIgnoreCase(getString(R.string.default_location))) {
                    if (null != poiAdapter) {
                        poiAdapter.setMode(1);
                    }
                } else {
                    // Marker row at index 1; PoiItemClickListener maps a click on it to entry 0,
                    // the never_show_location text.
                    poiNames.add(1, "NEVERLAND");
                    poiAdapter.setMode(1);
                }
            } else if (null != poiAdapter) {
                poiNames.add(searchText);
                poiAdapter.setMode(2);
            }
        }

    }

    /**
     * Works in two passes: buildPoiList's fixed head is shown at once, then relocation places or
     * stored tips are appended and the adapter is notified again.
     */
    void refreshPoiList() {
        buildPoiList();
        poiAdapter.setItems(poiNames);
        poiAdapter.notifyDataSetChanged();
        // Schedules an indicator update one second later on the map view; updateIndicator does
        // nothing if the map is still not ready.
        mapView.postDelayed(new MapUpdateTask(this), 1000);

        TopicTipDao dao = DataBaseManager.getInstance().getTable(TopicTipDao.class);

        if (null != relocationInfo) {
            /** 重新发布 **/
            ArrayList<String> poiList = relocationInfo.getPoiArray();
            ArrayList<String> el = new ArrayList<>();
            el.addAll(poiList);
            // Works on a copy so relocationInfo's own list is untouched; ArrayList.remove drops
            // only the first entry equal to the search text.
            el.remove(searchText);
            poiNames.addAll(el);
        } else {
            List<TopicTip> tips = dao.queryByType(3);
            for (TopicTip tip : tips) {
                // Reads as (search text matches the tip ignoring case) or (list already holds the
                // tip exactly); either case skips the tip.
                if (CommonUtil.isValid(searchText) && searchText.equalsIgnoreCase(tip.getTip()) || poiNames.contains(tip.getTip())) {
                    continue;
                }
                poiNames.add(tip.getTip());
            }
        }
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tip:
                // The tip hides itself and hands focus to the field; performSearch shows it again.
                searchTipView.setVisibility(View.GONE);
                searchEditText.requestFocus();
                CommonUtil.showKeyboard(searchEditText, getContext());
                break;
            case R.id.cancel_layout:
                // Returns without closing when CommonUtil.isClickAllowed1s() refuses the click.
                if (!CommonUtil.isClickAllowed1s()) {
                    return;
                }
                closePage();
                break;
        }
    }

    /**
     * Shared exit for cancel, the back key and item clicks: hides the keyboard, then goBack.
     */
    final void closePage() {
        CommonUtil.hideKeyboard(getActivity());
        goBack();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Logger2.verbose(TAG, "onMapReady:max zoom level:" + map.getMaxZoomLevel() + ", min zoom level:" + map.getMinZoomLevel());
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setIndoorEnabled(false);
        UiSettings settings = googleMap.getUiSettings();
        settings.setZoomControlsEnabled(false);

        // Start position: relocation coordinates first, else the provider's last location, each at
        // zoom 16; with neither, the map keeps its default camera.
        if (null != relocationInfo) {
            LatLng here = new LatLng(relocationInfo.getLat(), relocationInfo.getLng());
            Logger2.verbose(TAG, "onMapReady:lat:" + here.latitude + ", lng:" + here.longitude);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 16.0f));
        } else if (null != LocationProvider.getInstance().getLastLocation()) {
            LatLng here = new LatLng(LocationProvider.getInstance().getLastLocation().getLatitude(), LocationProvider.getInstance().getLastLocation().getLongitude());
            Logger2.verbose(TAG, "onMapReady:lat:" + here.latitude + ", lng:" + here.longitude);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 16.0f));
        }

        // Registered last, once googleMap is set, so each camera move repositions the marker.
        googleMap.setOnCameraMoveListener(new CameraMoveListener(this));
    }

    /**
     * Projects the last known location to screen pixels and sets the marker's margins relative to
     * that point. Example: a point at x=500, y=800 gives topMargin 800 - toPx(71.5f) and
     * leftMargin 500 - toPx(74f).
     */
    final void updateIndicator() {
        LatLng here = null;
        if (null != LocationProvider.getInstance().getLastLocation()) {
            here = new LatLng(LocationProvider.getInstance().getLastLocation().getLatitude(), LocationProvider.getInstance().getLastLocation().getLongitude());
        }
        // the map arrives asynchronously and may not be ready yet
        if (null != mapView && null != googleMap && null != here) {
            Point point = googleMap.getProjection().toScreenLocation(here);
            if (null != point) {
                animationView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
                params.topMargin = point.y - DensityUtils.toPx(71.5f);
                params.leftMargin = point.x - DensityUtils.toPx(74f);
                animationView.setLayoutParams(params);
            } else {
                // A null projection hides the marker; a missing map or location leaves it as it
                // was.
                animationView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The root must be focusable in touch mode and focused, or key events such as back never reach
     * its OnKeyListener.
     */
    private void setupBackKey(View root) {
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Reached from the editor listeners only with non-empty text, which becomes the search text
     * of the rebuilt list. Leaves the field empty and the tip visible.
     */
    final void performSearch() {
        CommonUtil.hideKeyboardIfActive(getActivity(), searchEditText);
        // Captured before the field is cleared below, since refreshPoiList and updateLocation both
        // use this value.
        searchText = searchEditText.getText().toString();
        refreshPoiList();
        searchEditText.setText("");
        searchTipView.setVisibility(View.VISIBLE);
        // Runs after the list is rebuilt and the field cleared; SearchResultCallback carries a
        // reference to this fragment.
        LocationProvider.getInstance().updateLocation(searchText, "", 0, 50, new SearchResultCallback(this));
    }
}
