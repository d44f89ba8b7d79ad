/*
 * Builds the in-memory item and group store (TieDataStore) at startup, then checks a server every
 * expireInterval for changed groups and items. All work runs on the single BaseMessageLoop thread
 * and is driven by message codes. DISK_CACHE runs the startup load, CHECK_VERSION runs
 * onCheckVersion (which queues the next check itself), FOLLOW_UPDATE starts serial downloads, and
 * NEW_DOWN fetches group 17013. onCheckVersion writes its diffs to the database, puts them in the
 * four update/remove lists and sets hasPendingUpdate. mergeUpdates, called from outside, later
 * applies those lists to TieDataStore and clears them, while waitCacheFinish lets other threads
 * block on cacheLatch until the startup load has finished.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import android.os.Message;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;
import caldaren.vilo.im.tietiedatamodule.db.TieTieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieRecentItem;
import caldaren.vilo.im.tietiedatamodule.db.dao.RecentItemTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TieTieItemTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TietieGroupTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TietieStatusItemDao;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadManager;
import caldaren.vilo.im.util.CommonUtil;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.yoyo.core.download.ImageDownloader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.log.TimeLog;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BaseMessageLoop;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.concurrent.latch.ValueLatch;
import re.vilo.framework.utils.concurrent.parallel.ParallelRunner;

/**
 * Every public request only posts a message, so the database and network work in handleMessage
 * runs one message at a time on this loop's own thread.
 */
public class TietieTaskManager extends BaseMessageLoop {

    /**
     * Delay in milliseconds before the next version check is posted: 2 * 60 * 60 * 1000 =
     * 7,200,000 ms, which is two hours; the static block below sets the final value.
     */
    public static int expireInterval = 2 * 60 * 60 * 1000;
    /**
     * Two hours in normal builds and -1 under the debug flags; this class assigns it but never
     * reads it.
     */
    static int retryInterval = 2 * 60 * 60 * 1000;
    /**
     * Set to true at the start of loadToCache and never reset in this class.
     */
    public static boolean cacheLoaded = false;
    /**
     * Set to true near the end of loadToCache, after the item pool, recent items and hot-item
     * mirror have been built.
     */
    public static boolean loadFinished = false;

    static {
        // With either debug flag on, checks repeat every 1 * 60 * 1000 = 60,000 ms (one minute)
        // instead of every two hours.
        if (AppConfig.debugFlagJ || AppConfig.debugFlagH) {
            expireInterval = 1 * 60 * 1000;
            retryInterval = -1;
        } else {
            expireInterval = 2 * 60 * 60 * 1000;
            retryInterval = 2 * 60 * 60 * 1000;
        }
    }

    /**
     * onCheckVersion fills these four lists and mergeUpdates consumes and clears them; updateItems
     * is also the list handed to TieDownloadManager.startSerialDownload.
     */
    private ArrayList<TieTieItem2> updateItems = new ArrayList<>();
    private ArrayList<TietieGroup> updateGroups = new ArrayList<>();
    private ArrayList<TieTieItem2> removeItems = new ArrayList<>();
    private ArrayList<TietieGroup> removeGroups = new ArrayList<>();
    /**
     * Pending-download statuses from TieFilterStoreManager, refreshed on each asset load;
     * loadToCache declares a local with the same name, which hides this field there.
     */
    List<TietieItemStatus> filterStatuses = new ArrayList<>();

    /**
     * Statuses known before this load; when the list is non-empty, any item id missing from it
     * marks that item's group for mNeedAdd2UpdateRemindDownloadedGroupList.
     */
    private List<TietieItemStatus> preVersionStatuses = new ArrayList<>();
    private List<TietieGroup> mDownloadedGroupList = new ArrayList<>();
    /**
     * Holds probe groups that carry only a group id, without duplicates; getNeedAddGroups returns
     * this live list, and nothing in this class clears it.
     */
    private List<TietieGroup> mNeedAdd2UpdateRemindDownloadedGroupList = new ArrayList<>();

    /**
     * 1 while the startup load or a version check is running, 0 otherwise; mergeUpdates refuses to
     * run while it is 1.
     */
    private int currentState = 0;
    /**
     * true from the end of a successful onCheckVersion until mergeUpdates finishes; while true,
     * checkVersionIfNeeded returns without checking.
     */
    private boolean hasPendingUpdate = false;
    /**
     * Trail of "#"-separated step markers with timestamps, recreated on each startup load and sent
     * as an exception report when the item table ends up with fewer than 10 rows.
     */
    public StringBuffer logBuffer = new StringBuffer();

    /**
     * Starts the loop thread before queueing DISK_CACHE, so building an instance immediately
     * begins the startup load on that thread.
     */
    public TietieTaskManager() {
        super(BaseApplication.getAppContext(), "TieTieTaskManager");
        start();
        Logger2.debug("TieTieTaskManager", "jdoe  TieTieTaskManager  contructor");
        sendEmptyMessage(USER_MESSAGE_DISK_CACHE);
    }

    /**
     * May queue a second load; after a load runs, handleMessage drops any DISK_CACHE messages
     * still waiting, so a burst of requests causes one more load at most.
     */
    public void startInit() {
        sendEmptyMessage(USER_MESSAGE_DISK_CACHE);
    }

    /**
     * Returns the instance held by TaskManagerHolder.
     */
    public static TietieTaskManager getInstance() {
        return TaskManagerHolder.manager;
    }

    /**
     * Message codes that handleMessage dispatches on.
     */
    private static final int USER_MESSAGE_DISK_CACHE = 1;
    private static final int USER_MESSAGE_FOLLOW_UPDATE = 3;
    private static final int USER_MESSAGE_CHECK_VERSION = 4;
    private static final int USER_MESSAGE_NEW_DOWN = 5;
    /**
     * Starts closed; initPresetTietie closes it at the start of a load and opens it at the end,
     * and waitCacheFinish blocks on it.
     */
    private ValueLatch cacheLatch = new ValueLatch(false);

    @Override
    protected boolean handleMessage(Message msg) {
        Logger2.verbose("TieTieTaskManager", "recvHandleMessage msg.what:" + msg.what + " start  CurrentState: " + currentState);
        switch (msg.what) {
            case USER_MESSAGE_DISK_CACHE:
                initPresetTietie();
                // Removing only after the load ends means requests queued during the load (for
                // example constructor plus startInit) are merged into none instead of reloading
                // again.
                removeMessages(USER_MESSAGE_DISK_CACHE);
                break;
            case USER_MESSAGE_FOLLOW_UPDATE:
                pushUpdatedItems();
                break;
            case USER_MESSAGE_CHECK_VERSION:
                checkVersionIfNeeded();
                break;
            case USER_MESSAGE_NEW_DOWN:
                downloadNewGroup();
                break;
        }
        Logger2.verbose("TieTieTaskManager", "recvHandleMessage msg.what:" + msg.what + " end    CurrentState: " + currentState);
        return false;
    }

    /**
     * Loads the type-4 groups from the bundled groups.json. Every parsed group goes into
     * TieDataStore, but only type-4 groups have their items loaded, in parallel through
     * GroupTaskCallback. Groups left with id -1 are dropped, covers are cached, and each item that
     * matches its group, is channel-supported and valid is given its status and added as a filter.
     * It also compares item ids against preVersionStatuses to collect groups that contain items
     * not seen before.
     */
    private void loadFilterFromAssetToCache() {
        Logger2.debug("TieTieTaskManager", "jdoe loadFilterFromAssetToCache");
        filterStatuses = TieFilterStoreManager.getInstance().getPendingDownloadStatuses();
        preVersionStatuses = TieFilterStoreManager.getInstance().getAllStatuses();
        mDownloadedGroupList = TieFilterStoreManager.getInstance().getFilterGroups();

        // Vector is used because the parallel callback appends from several threads, and Vector's
        // methods are synchronized.
        Vector<TieTieItem2> tableitems = new Vector<>();
        Vector<TietieItemStatus> tableStatusItems = new Vector<>();
        ArrayList<TietieGroup> filterGroups = new ArrayList<>();
        String filterGroupJsonPath = "assets_resources/groups.json";
        ArrayList<TietieGroup> tableGroupItems = TietieJsonParser.getInstance().parseGroups(filterGroupJsonPath);
        logBuffer.append("fgs: ").append(tableGroupItems.size()).append(" " + timestamp() + "#");
        Logger2.debugFromCaller(":jdoe -mDownloadedGroupList.size()-" + mDownloadedGroupList.size());
        for (TietieGroup group : tableGroupItems) {
            TieDataStore.getInstance().putGroup(group);
            if (group.getGroup_type() == 4) {
                filterGroups.add(group);
            }
        }
        logBuffer.append("fgs1: ").append(filterGroups.size()).append(" " + timestamp() + "#");
        // Runs the callback over indexes 0 to size-1; the loop that follows removes any group the
        // run left with group id -1.
        ParallelRunner.run(0, filterGroups.size() - 1, 0, new GroupTaskCallback(this, filterGroups, tableitems, tableStatusItems));
        // Going from the end means remove(te) only shifts elements that have already been visited.
        for (int te = filterGroups.size() - 1; te >= 0; te--) {
            if (filterGroups.get(te).getGroup_id() == -1) {
                Logger2.verbose("TieTieTaskManager", "Group items is empty ,remove :" + filterGroups.get(te).getGroup_name() + " group id:" + filterGroups.get(te).getGroup_id());
                filterGroups.remove(te);
            }
        }
        logBuffer.append("fgs2: ").append(filterGroups.size()).append(" " + timestamp() + "#");
        Logger2.debugFromCaller("jdoe getPreVersionItemList.size()--" + preVersionStatuses.size());

        cacheGroupCovers(tableitems, filterGroups);
        long divider = 0;
        // Every item is visited once for each filter group, so the new-item check runs groups ×
        // items times; the contains guard keeps a group from being added twice, and divider adds
        // up the time this check takes.
        for (TietieGroup group : filterGroups) {
            for (TieTieItem2 item : tableitems) {
                long startTime = System.currentTimeMillis();
                // An empty preVersionStatuses (no earlier statuses) marks nothing as new.
                if (preVersionStatuses.size() > 0) {
                    // Probe status that carries only the item id, used for the contains lookup on
                    // preVersionStatuses.
                    TietieItemStatus temp = new TietieItemStatus();
                    temp.setItemId(item.getItem_id());
                    if (!preVersionStatuses.contains(temp)) {
                        TietieGroup groupTemp = new TietieGroup();
                        groupTemp.setGroup_id(item.getGroupID());
                        if (!mNeedAdd2UpdateRemindDownloadedGroupList.contains(groupTemp))
                            mNeedAdd2UpdateRemindDownloadedGroupList.add(groupTemp);
                    }
                }
                divider += System.currentTimeMillis() - startTime;
                // An item is attached only under its own group. The first status with the same
                // item id is used, and the item gets that group's sequence before addFilter.
                if (group.getGroup_id() == item.getGroup_id() && item.isChannelSupported() && TieDataStore.isItemValid(item)) {
                    Iterator it = tableStatusItems.iterator();
                    while (it.hasNext()) {
                        TietieItemStatus temp = (TietieItemStatus) it.next();
                        if (item.getItem_id() == temp.getItemId()) {
                            item.setTietieItemStatus(temp);
                            item.setGroupSeq(group.getGroup_seq());
                            TieDataStore.getInstance().addFilter(item);
                            break;
                        }
                    }
                }
            }
        }
        Logger2.debugFromCaller("jdoe divider--" + divider);
        logBuffer.append("fgs21: ").append(TieDataStore.getInstance().getFilters().size()).append(" " + timestamp() + "#");
        TieDataStore.getInstance().logFilterCount();
        Logger2.debug("TieTieTaskManager", "jdoe EventFilterTietieUpdate;--mNeedAdd2UpdateRemindDownloadedGroupList--" + mNeedAdd2UpdateRemindDownloadedGroupList.toString());
        // Tells listeners that the filter set in TieDataStore is ready; the full
        // EventFilterTietieUpdate follows later from loadToCache.
        EventBus.postSticky(new EventFilterTietieUpdateLite());
        logBuffer.append("fgsover" + " " + timestamp() + "#");

    }

    /**
     * Only items whose group type is 4 are changed. mDownStatus becomes 1 for auto-download items
     * and 2 otherwise. isSaveAsset is 1 when the first image path exists in the APK assets and 2
     * when it does not, or when there are no images. The item is left with a null status, while
     * the caller's status object keeps the new values.
     */
    void applyItemStatus(TieTieItem2 item, TietieItemStatus status) {
        // 滤镜处理
        if (item.getGroupType() == 4) {
            status.isSaveAsset = 1;
            status.mDownStatus = item.isAutoDownload() ? 1 : 2;
            item.setTietieItemStatus(status);
            // 检测滤镜是否打在Apk里面
            boolean pushInApk = false;
            // The loop breaks after its first pass, so only the first image decides pushInApk.
            for (String img : item.getImages()) {
                Logger2.info("TieTieTaskManager", "item name=" + item.getItemName() + " Images=" + img);
                pushInApk = FileUtils.existsInAssets(img);
                break;
            }

            if (pushInApk) {
                status.isSaveAsset = 1;
                //滤镜的自动，手动下载设置
                status.mDownStatus = item.isAutoDownload() ? 1 : 2;
                Logger2.info("TieTieTaskManager", "打在包内但是上版假下载的滤镜 item name=" + item.getItemName());
            } else {
                status.isSaveAsset = 2;
                status.mDownStatus = item.isAutoDownload() ? 1 : 2;
            }
            // The status is detached again here, so only the passed-in status object carries the
            // result.
            item.setTietieItemStatus(null);
        }
    }

    /**
     * Full startup load, run on the loop thread. It clears the store and the trail and closes
     * cacheLatch. Then, depending on install type, it loads filters, preset tables and cache in a
     * fixed order, reports a thin item table, opens the latch and starts the filter version check.
     */
    private void initPresetTietie() {
        currentState = 1;
        Logger2.debugFromCaller("initPresetTieTie  " + timestamp());
        // Clearing first keeps a repeated load from adding groups and items twice.
        TieDataStore.getInstance().clear();
        logBuffer = new StringBuffer();
        cacheLatch.set(false);
        TimeLog tl = new TimeLog("initPresetTieTie");
        int installType = ((BaseApplication) BaseApplication.getAppContext()).getInstallType();
        TieTieTaskManager.countRows(TieTieItemTable.class);
        logBuffer.append("1 " + timestamp() + "#");
        // For install types 1 and 2: asset filters are loaded first, then the preset tables are
        // rebuilt from assets, then the cache is filled from the database. For any other type the
        // preset rebuild runs only if the item table is empty, and filters are rebuilt from the
        // stored rows by loadCachedFromDb.
        if (installType == 2 || installType == 1) {
            logBuffer.append("2 " + timestamp() + "#");
            loadFilterFromAssetToCache();
            logBuffer.append("3 " + timestamp() + "#");
            tl.lap("loadFilterFromAssetToCache");
            loadPresetTietieWithParallel();
            logBuffer.append("4 " + timestamp() + "#");
            tl.lap("loadPresetTietieWithParallel");
            loadToCache();
            logBuffer.append("5 " + timestamp() + "#");
            tl.lap("loadToCache");
        } else {
            loadPresetTietieWithParallel();
            tl.lap("0_loadPresetTietieWithParallel");
            loadCachedFromDb();
            tl.lap("0_loadFilterToCache");
            loadToCache();
            tl.lap("0_loadToCache");
        }
        logBuffer.append("6 " + timestamp() + "#");

        // Example: an item table with 7 rows after loading is reported, with the whole logBuffer
        // trail as the exception message.
        if (TieTieTaskManager.countRows(TieTieItemTable.class) < 10) {
            ((BaseApplication) BaseApplication.getAppContext()).reportException(new Exception(logBuffer.toString()));
        }
        // Opening the latch only after loadToCache means waitCacheFinish callers see a fully built
        // store.
        cacheLatch.set(true);
        currentState = 0;
        tl.end();

        // Runs after the latch is open, so threads waiting on the cache are not held up by the
        // filter version check.
        TieFilterStoreManager.getInstance().checkFilterVersion();
    }

    /**
     * No delayed check is posted when this returns early, so periodic checks resume only when
     * requestCheckVersion or begin queues one.
     */
    private void checkVersionIfNeeded() {
        if (hasPendingUpdate) return;
        currentState = 1;
        onCheckVersion();
        currentState = 0;
    }

    /**
     * Blocks the calling thread until the startup load opens cacheLatch. An interrupt is only
     * logged, so the method can return before the cache is ready.
     */
    public void waitCacheFinish() {
        try {
            Logger2.verbose("TieTieTaskManager", "waitCacheFinish begin");
            cacheLatch.await();
            Logger2.verbose("TieTieTaskManager", "waitCacheFinish end");
        } catch (InterruptedException e) {
            Logger2.error("TieTieTaskManager", "InterruptedException:" + e);
        }
    }

    /**
     * The start begins the manager's work: the version check, which reschedules itself.
     */
    public void begin() {
        Logger2.verbose("TieTieTaskManager", "begin() :mCurrentState:" + currentState);
        requestCheckVersion();
    }

    private void notifyUpdateIfNeeded() {
        // Nothing is queued when AppConfig.isZenlabex() is true.
        if (!AppConfig.isZenlabex()) {
            // USER_MESSAGE_FOLLOW_UPDATE runs pushUpdatedItems on the loop thread.
            sendEmptyMessage(USER_MESSAGE_FOLLOW_UPDATE);
        }
    }

    private void pushUpdatedItems() {
        // Passes the live updateItems list; mergeUpdates checks TieDownloadManager.isRunning
        // before it clears this list.
        TieDownloadManager.startSerialDownload(updateItems);
    }

    /**
     * Rebuilds the preset tables from the bundled groups.json. It clears the tables, loads each
     * group's items and statuses in parallel through PresetGroupLoader, drops groups left with id
     * -1, caches covers, then saves statuses, items and groups in that order. A failed save is
     * logged and marked in logBuffer; the later saves still run.
     */
    private void loadPresetTietieWithParallel() {
        TimeLog tl = new TimeLog("loadPresetTietieWithParallel");
        int tableitemCount = TieTieTaskManager.countRows(TieTieItemTable.class);
        tl.lap("getTieTieItemsCount");
        int installType = ((BaseApplication) BaseApplication.getAppContext()).getInstallType();
        Logger2.verbose("TieTieTaskManager", "local tietie item count: " + tableitemCount + " installType: " + installType);
        logBuffer.append("lpw1: " + tableitemCount + " " + installType + " " + timestamp() + "#");

        // Example: install type 0 with 120 stored items skips the rebuild, while install type 0
        // with 0 items, or install type 1 or 2 with any count, rebuilds.
        if (tableitemCount == 0 || (installType == 1) || (installType == 2)) {
            TieTieTaskManager.clearTieTieTables();
            Vector<TieTieItem2> tableitems = new Vector<>();
            Vector<TietieItemStatus> tableStatusItems = new Vector<>();
            String jsonPath = "assets_resources/groups.json";
            ArrayList<TietieGroup> tableGroupItems = TietieJsonParser.getInstance().parseGroups(jsonPath);
            tl.lap("parseGroupInfoFromFile");
            logBuffer.append("lpw2: " + tableGroupItems.size() + " " + timestamp() + "#");
            ParallelRunner.run(0, tableGroupItems.size() - 1, 0, new PresetGroupLoader(this, tableGroupItems, tableStatusItems, tableitems));
            tl.lap("parallelRun");

            // Removal runs from the end so the indexes still to be visited do not shift.
            for (int te = tableGroupItems.size() - 1; te >= 0; te--) {
                if (tableGroupItems.get(te).getGroup_id() == -1) {
                    Logger2.verbose("TieTieTaskManager", "Group items is empty ,remove :" + tableGroupItems.get(te).getGroup_name() + " group id:" + tableGroupItems.get(te).getGroup_id());
                    tableGroupItems.remove(te);
                }
            }
            logBuffer.append("lpw3: " + tableGroupItems.size() + " " + timestamp() + "#");
            tl.lap("remove invalid group");

            cacheGroupCovers(tableitems, tableGroupItems);
            tl.lap("cachePresetCoverAsync");

            Logger2.verbose("TieTieTaskManager", "loadPresetTietieWithParallel tableGroupItems: " + tableGroupItems.size() + "  tableitems:" + tableitems.size() + "  tableStatusItems:" + tableStatusItems.size());
            logBuffer.append("lpw4 over :  gs" + tableGroupItems.size() + "  ti" + tableitems.size() + "  ts:" + tableStatusItems.size() + " " + timestamp() + "#");
            if (!TieTieTaskManager.saveItemStatuses(tableStatusItems)) {
                Logger2.error("TieTieTaskManager", "addTieTieItemsStatusToDB error");
                logBuffer.append("lpw4 sdb:  " + timestamp() + "#");
            }
            tl.lap("addTieTieItemsStatusToDB, " + tableStatusItems.size());
            if (!TieTieTaskManager.saveItems(tableitems)) {
                Logger2.error("TieTieTaskManager", "addTieTieItemsToDB error");
                logBuffer.append("lpw4 tdb:  " + timestamp() + "#");
            }
            tl.lap("addTieTieItemsToDB " + tableitems.size());
            if (!TieTieTaskManager.saveGroups(tableGroupItems)) {
                Logger2.error("TieTieTaskManager", "addTieGroupsToDB error");
                logBuffer.append("lpw4 gdb:  " + timestamp() + "#");
            }
            tl.lap("addTieGroupsToDB " + tableGroupItems.size());
            tl.end();
        }
    }

    /**
     * Fetches the version response and applies its item-expiry map through updateExpired; an empty
     * response does nothing, and any parse or save exception is logged so the version check can go
     * on.
     */
    private void checkTieTieExpire() {
        Logger2.debug("TieTieTaskManager", "checkTieTieExpire begin");
        String response = TieTieUpdater.fetchCheckVersion(false);
        if (!SystemInfoUtils.isEmpty(response)) {
            try {
                JSONObject metaItem = new JSONObject(response);
                TietieJsonParser.getInstance();
                updateExpired(TietieJsonParser.parseStickerExpire(metaItem));
            } catch (Exception e) {
                Logger2.error("TieTieTaskManager", "checkTieTieExpire error:" + e);
            }
        }
        Logger2.debug("TieTieTaskManager", "checkTieTieExpire end");
    }

    /**
     * Used for install types other than 1 and 2. Each stored group row's JSON is parsed back into
     * a group and put into the store. For type-4 groups, each stored item is parsed, and if it is
     * supported and valid, the first status with the same item id is attached and the item is
     * added as a filter. Item covers are then cached from the resulting filters.
     */
    private void loadCachedFromDb() {
        List<TietieGroup> groups = TieTieTaskManager.getGroups();
        for (TietieGroup groupInfo : groups) {
            Gson gson = TietieJsonParser.getInstance().getGson();
            TietieGroup group = gson.fromJson(groupInfo.getItemGroupContent(), TietieGroup.class);

            TieDataStore.getInstance().putGroup(group);

            if (group.getGroup_type() == 4) {
                List<TieTieItem2> tableitems = TieTieTaskManager.getItemsByGroupId(group.getGroup_id());
                List<TietieItemStatus> statusItems = TieTieTaskManager.getItemStatusesByItemId(group.getGroup_id());
                for (TieTieItem2 item : tableitems) {
                    TieTieItem2 realItem = TietieJsonParser.getInstance().getGson().fromJson(item.getItemConten(), TieTieItem2.class);
                    if (realItem.isChannelSupported() && TieDataStore.isItemValid(realItem)) {
                        for (TietieItemStatus tItem : statusItems) {
                            if (realItem.getItem_id() == tItem.getItemId()) {
                                realItem.setTietieItemStatus(tItem);
                                realItem.setGroupSeq(group.getGroup_seq());
                                TieDataStore.getInstance().addFilter(realItem);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Cache item covers
        cacheItemCovers(TieDataStore.getInstance().getFilters());

        TieDataStore.getInstance().logFilterCount();
        Logger2.debug("TieTieTaskManager", "发送EventTietieReady;");
        EventBus.postSticky(new EventFilterTietieUpdateLite());
    }

    /**
     * Builds the shared item pool from every stored item. It adds database groups not already in
     * the store, skips deleted or unsupported items, and gives status-less items a fresh status.
     * It then keeps only recent items whose URL still matches the pool, prunes empty groups,
     * mirrors hot items, queues downloads if updates are staged, and posts the full update event.
     */
    private void loadToCache() {
        Logger2.debug("TieTieTaskManager", "loadToCache 执行开始。");
        logBuffer.append("ltc0 " + timestamp() + "#");
        cacheLoaded = true;
        // Local list of all stored statuses; it hides the filterStatuses field of the same name.
        List<TietieItemStatus> filterStatuses = TieTieTaskManager.getAllItemStatuses();
        List<TietieGroup> groupsDb = TieTieTaskManager.getGroups();

        for (TietieGroup groupStatus : groupsDb) {
            // Groups already put by the asset or database filter load are kept, not replaced by
            // the stored copy.
            if (!TieDataStore.getInstance().hasGroup(groupStatus.getGroup_id())) {
                Gson gson = TietieJsonParser.getInstance().getGson();
                TietieGroup group = gson.fromJson(groupStatus.getItemGroupContent(), TietieGroup.class);
                TieDataStore.getInstance().putGroup(group);
            }
        }

        List<TieTieItem2> filterItems = TieTieTaskManager.getAllItems();
        logBuffer.append("ltc1: " + filterStatuses.size() + " " + groupsDb.size() + " " + filterItems.size() + " " + timestamp() + "#");
        for (TieTieItem2 item : filterItems) {
            // Item
            Gson gson = TietieJsonParser.getInstance().getGson();
            TieTieItem2 realItem = gson.fromJson(item.getItemConten(), TieTieItem2.class);
            boolean isDeleted = false;
            // The first status with the same item id is attached, and its delete flag decides
            // whether the item is kept.
            for (TietieItemStatus status : filterStatuses) {
                if (status.getItemId() == realItem.getItem_id()) {
                    isDeleted = status.isDelete();
                    realItem.setTietieItemStatus(status);
                    break;
                }
            }
            // Status
            if (!isDeleted && realItem.isChannelSupported()) {
                TieDataStore.getInstance().putItemToGroup(realItem);
                if (realItem.getTietieItemStatus() == null) {
                    // Items without a stored status get a new one built from their group and item
                    // id, so later code can read getTietieItemStatus without a null check.
                    realItem.setTietieItemStatus(new TietieItemStatus(realItem.getGroup_id(), realItem.getItem_id()));
                }
                // A download status of 3 is turned into mDownStatus 2 on the attached status.
                if (realItem.getDownloadStatus() == 3) {
                    realItem.getTietieItemStatus().mDownStatus = 2;
                }

                TieDataStore.getInstance().getItemPool().addItemIfAbsent(realItem);
            }

        }
        logBuffer.append("ltc3 " + timestamp() + "#");
        List<TietieRecentItem> recentItems = TieTieTaskManager.getRecentItems();
        List<String> needDeleted = new ArrayList<>();
        for (TietieRecentItem item : recentItems) {
            TieTieItem2 tieItem = TieDataStore.getInstance().getItemPool().getItem(item.getItemId());
            // Example: recent item 501 whose stored URL no longer equals the pool item's URL, or
            // which is missing from the pool, has "501" queued for deletion; a match is added to
            // the default group instead.
            if (tieItem == null || !tieItem.getItem_url().equals(item.getItemUrl())) {
                needDeleted.add(String.valueOf(item.getItemId()));
            } else {
                TieDataStore.getInstance().addToDefaultGroup(item.getItemId());
            }
        }
        logBuffer.append("ltc4 " + timestamp() + "#");
        Logger2.debug("TieTieTaskManager", "最近使用需要删除的：" + needDeleted.size());
        // All stale recent entries are deleted in one batch after the loop.
        TieTieTaskManager.deleteItemsByIds(needDeleted, RecentItemTable.class);
        Logger2.debug("TieTieTaskManager", "最近使用的贴贴数量：" + recentItems.size());


        TieDataStore.getInstance().pruneEmptyGroups();
        TieDataStore.getInstance().mirrorHotItems();
        logBuffer.append("ltc5 " + timestamp() + "#");

        // updateItems can still hold items staged by an earlier version check, so downloads are
        // queued again after a reload.
        if (!updateItems.isEmpty()) {
            notifyUpdateIfNeeded();
        }
        TieDataStore.getInstance().dumpState();
        logBuffer.append("ltc6 " + TieDataStore.getInstance().getFilters().size() + " " + timestamp() + "#");
        loadFinished = true;
        Logger2.debug("TieTieTaskManager", "loadToCache 执行完成。");
        Logger2.debugFromCaller("jdoe  crashRepotMsg  " + logBuffer);
        EventBus.postSticky(new EventFilterTietieUpdate(35));


    }

    public List<TietieGroup> getNeedAddGroups() {
        return mNeedAdd2UpdateRemindDownloadedGroupList;
    }

    /**
     * Removing first, including a pending delayed check, leaves exactly one check queued, and it
     * runs right away.
     */
    public void requestCheckVersion() {
        removeMessages(USER_MESSAGE_CHECK_VERSION);
        sendEmptyMessage(USER_MESSAGE_CHECK_VERSION);
    }

    /**
     * Same pattern as requestCheckVersion: any queued download of group 17013 is replaced by one
     * new request.
     */
    public void requestNewGroupDownload() {
        removeMessages(USER_MESSAGE_NEW_DOWN);
        sendEmptyMessage(USER_MESSAGE_NEW_DOWN);
    }

    /**
     * Applies a server update. After refreshing expiry data, if the updater reports an update, the
     * groups file is downloaded and parsed. Type-4 groups are removed on both sides, local groups
     * absent from the server are deleted, and per-item diffs are built and written to the
     * database. The changes are then staged for mergeUpdates. Each failure branch logs and skips
     * the update, and every path ends by queueing the next check after expireInterval.
     */
    private void onCheckVersion() {

        Logger2.verbose("TieTieTaskManager", "doing onCheckVersion start.");
        Logger2.verbose("TieTieTaskManager", "版本检测开始");
        // Expiry data is refreshed on every check, whether or not there is a group update.
        checkTieTieExpire();

        TieTieUpdater updater = new TieTieUpdater();
        if (updater.checkUpdate()) {
            String tempPath = TietieFileSystem.getInstance().getTempGroupsPath();
            if (updater.downloadGroupsFile(tempPath)) {
                Logger2.warning("TieTieTaskManager", "need update Tietie:" + tempPath);
                TietieJsonParser jsonParser = TietieJsonParser.getInstance();
                ArrayList<TietieGroup> groupInfos = jsonParser.parseGroups(tempPath);
                // An empty parse result stops the update, so a bad file cannot make every local
                // group look deleted.
                if (groupInfos.size() != 0) {
                    Logger2.verbose("TieTieTaskManager", "srvGroupInfo size: " + groupInfos.size() + "  localGroupInfos size:");
                    // Type-4 groups are left out on both sides, so this merge never deletes or
                    // rewrites them.
                    for (int i = groupInfos.size() - 1; i >= 0; i--) {
                        if (groupInfos.get(i).getGroup_type() == 4) {
                            groupInfos.remove(i);
                        }
                    }
                    Logger2.verbose("TieTieTaskManager", "srvGroupInfo size: " + groupInfos.size() + "  localGroupInfos size:");

                    ArrayList<TietieGroup> localGroupInfos = (ArrayList<TietieGroup>) TieTieTaskManager.getGroups();

                    for (int i = localGroupInfos.size() - 1; i >= 0; i--) {
                        TietieGroup groupInfo = TietieJsonParser.getInstance().getGson().fromJson(localGroupInfos.get(i).getItemGroupContent(), TietieGroup.class);
                        Logger2.verbose("TieTieTaskManager", "localGroupInfos group id: " + localGroupInfos.get(i).getGroup_id() + " group type: " + groupInfo.getGroup_type());
                        if (groupInfo.getGroup_type() == 4) {
                            localGroupInfos.remove(i);
                        }
                    }
                    Logger2.verbose("TieTieTaskManager", "srvGroupInfo size: " + groupInfos.size() + "  localGroupInfos size:" + localGroupInfos.size());
                    // After mergeGroups, local groups whose isExistServer is still false are
                    // treated as removed on the server.
                    updater.mergeGroups(groupInfos, localGroupInfos);

                    //本地更新，如果本地有，服务器没有下发的group，则删除；过滤新包
                    if (localGroupInfos.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        List<String> removeIDs = new ArrayList<>();
                        for (int i = 0; i < localGroupInfos.size(); i++) {
                            Logger2.warning("TieTieTaskManager", "检查本地group是否被服务器删除, group id: " + localGroupInfos.get(i).getGroup_id() + ":存在于服务器？:" + localGroupInfos
                                    .get(i).isExistServer);
                            if (!localGroupInfos.get(i).isExistServer) {
                                sb.append("  " + localGroupInfos.get(i).getGroup_id() + " type: " + localGroupInfos.get(i).getGroup_type());
                                removeIDs.add(localGroupInfos.get(i).getGroup_id() + "");
                            }
                        }
                        Logger2.warning("TieTieTaskManager", "需要从本地删除的group数据 , size: " + removeIDs.size() + " group ids: " + sb.toString());
                        // Rows for the removed group ids are deleted from the group, status and
                        // item tables.
                        TieTieTaskManager.deleteByGroupIds(removeIDs, TietieGroupTable.class);
                        TieTieTaskManager.deleteByGroupIds(removeIDs, TietieStatusItemDao.class);
                        TieTieTaskManager.deleteByGroupIds(removeIDs, TieTieItemTable.class);
                    }

                    Logger2.warning("TieTieTaskManager", "准备下载服务器group json数据 ,数量：" + groupInfos.size());
                    // Only when removeFailedGroups returns true are item diffs built and anything
                    // staged; otherwise nothing below runs for this check.
                    if (updater.removeFailedGroups(groupInfos)) {
                        Logger2.warning("TieTieTaskManager", "下载服务器group json数据完成 ,数量：" + groupInfos.size());
                        List<TieTieItem2> diffItem2 = new ArrayList<TieTieItem2>();
                        List<TietieItemStatus> diffItemStatus = new ArrayList<TietieItemStatus>();
                        List<TieTieItem2> removeTieItem2 = new ArrayList<>();
                        int nSrvTieItemCount = 0;
                        // Going backward allows remove(i) for server groups that have no items.
                        // Group 17013 is skipped for item diffs but stays in groupInfos, so its
                        // group row is still saved.
                        for (int i = groupInfos.size() - 1; i >= 0; i--) {
                            String itemPath = TietieFileSystem.getInstance().getItemPath(groupInfos.get(i).getGroup_id(), groupInfos.get(i).getGroup_version());
                            List<TieTieItem2> srvItem2List = jsonParser.parseItems(itemPath);
                            if (srvItem2List.size() <= 0) {
                                Logger2.verbose("TieTieTaskManager", "srv Group items is empty ,remove :" + groupInfos.get(i).getGroup_name() + " group id:" + groupInfos
                                        .get(i).getGroup_id());
                                groupInfos.remove(i);
                            } else {
                                if (groupInfos.get(i).getGroup_id() == 17013) {
                                    Logger2.warning("TieTieTaskManager", "不从这里更新new 包，略过;");
                                } else {
                                    nSrvTieItemCount += srvItem2List.size();
                                    List<TieTieItem2> localItem2List = TieTieTaskManager.getItemsByGroupId(groupInfos.get(i).getGroup_id());
                                    // Each server item starts with isSaveAsset 1 and mDownStatus
                                    // 2. If the pool already holds it, the pool item's status
                                    // object is reused, and its resource paths are copied when the
                                    // URL is unchanged. A changed URL resets the reused status
                                    // back to 1 and 2.
                                    for (int j = srvItem2List.size() - 1; j >= 0; j--) {
                                        TieTieItem2 item = srvItem2List.get(j);
                                        item.setGroupType(groupInfos.get(i).getGroup_type());
                                        TietieItemStatus status = new TietieItemStatus(item.getGroup_id(), item.getItem_id());
                                        status.isSaveAsset = 1;
                                        status.mDownStatus = 2;
                                        TieTieItem2 inMemoryItem2 = TieDataStore.getInstance().getItemPool().getItem(item.getItem_id());
                                        if (inMemoryItem2 != null) {
                                            //内存中有
                                            status = inMemoryItem2.getTietieItemStatus();
                                            if (item.getItem_url().equals(inMemoryItem2.getItem_url())) {
                                                //url一样，需要拷贝资源路径
                                                Logger2.debug("TieTieTaskManager", "url一样，需要拷贝资源路径；" + item.getItem_id() + "/" + item.getItemName());
                                                copyResourcePaths(inMemoryItem2, item);
                                            } else {
                                                //url不一样，资源标明未下载
                                                Logger2.debug("TieTieTaskManager", "url不一样，资源标明未下载；" + item.getItem_id() + "/" + item.getItemName());
                                                status.isSaveAsset = 1;
                                                status.mDownStatus = 2;
                                            }
                                        }

                                        // A local row with the same id and version means the item
                                        // is unchanged, so it is dropped from both lists. A
                                        // version difference keeps both, so the server item is
                                        // written and the old row is removed as described below.
                                        for (int n = localItem2List.size() - 1; n >= 0; n--) {
                                            TieTieItem2 localItem = localItem2List.get(n);
                                            TieTieItem2 realItem = TietieJsonParser.getInstance().getGson().fromJson(localItem.getItemConten(), TieTieItem2.class);
                                            if (item.getItem_id() == realItem.getItem_id()) {
                                                if (item.getItem_version() == realItem.getItem_version()) {
                                                    srvItem2List.remove(j);
                                                    localItem2List.remove(n);
                                                } else {
                                                    Logger2.warning("TieTieTaskManager", "item id一致，version不一致,需要更新:" + "srv:" + item.getItem_id() + "/" + item.getGroup_id()
                                                            + ":" + item.getItem_name() + ":version:" + item.getItem_version() + ":local:" + realItem.getItem_id() + "/" + realItem.getGroup_id() + ":version:" + realItem.getItem_version());
                                                }
                                                break;
                                            }
                                        }
                                        // Every server item's status goes into diffItemStatus,
                                        // including unchanged items already removed from
                                        // srvItem2List.
                                        item.setTietieItemStatus(status);
                                        diffItemStatus.add(status);
                                    }
                                    // Local items whose id is still in the changed server list are
                                    // removed here, so removeTieItem2 gets only items the server
                                    // no longer lists. Example: local {1,2,3}, server {1 same
                                    // version, 2 new version, 4}. Matching leaves server {2,4} and
                                    // local {2,3}. 2 is removed from local, so 3 is deleted and 2
                                    // and 4 are written.
                                    List<TieTieItem2> removeList = new ArrayList<TieTieItem2>();
                                    for (int m = 0; m < localItem2List.size(); m++) {
                                        boolean needDelete = false;
                                        int id = localItem2List.get(m).getItem_id();
                                        for (int k = 0; k < srvItem2List.size(); k++) {
                                            if (id == srvItem2List.get(k).getItem_id()) {
                                                Logger2.debug("TieTieTaskManager", "由于更新，本地需要删除旧的item:" + id + "/" + localItem2List.get(m).getGroup_id());
                                                needDelete = true;
                                                break;
                                            }
                                        }
                                        if (needDelete) removeList.add(localItem2List.get(m));
                                    }

                                    localItem2List.removeAll(removeList);
                                    removeTieItem2.addAll(localItem2List);
                                    diffItem2.addAll(srvItem2List);
                                }
                            }
                        }
                        Logger2.verbose("TieTieTaskManager", "diff items size :" + diffItem2.size() + ",diff itemStatue size " + diffItemStatus.size() + ", nSrvTieItemCount:" + nSrvTieItemCount + ", svr group size:" + groupInfos.size() + ", removeTieItem2.size():" + removeTieItem2.size() + ", removeGroups.size: " + localGroupInfos.size());

                        List<String> removeItemIds = new ArrayList<>();
                        for (int i = 0; i < removeTieItem2.size(); i++) {
                            Logger2.warning("TieTieTaskManager", "从DB删除:" + i + "/" + removeTieItem2.size() + "::::" + removeTieItem2.get(i).getItem_id() + "/" + removeTieItem2.get(i).getGroup_id());
                            removeItemIds.add(removeTieItem2.get(i).getItem_id() + "");
                        }
                        // Old rows are removed before groups, statuses and items are saved.
                        TieTieTaskManager.removeItemsByIds(removeItemIds, TieTieItemTable.class);
                        TieTieTaskManager.saveGroups(groupInfos);
                        TieTieTaskManager.saveItemStatuses(diffItemStatus);
                        TieTieTaskManager.saveItems(diffItem2);

                        //将非本地包内的item从最近使用中删除
                        TieTieTaskManager.deleteItemsByIds(removeItemIds, RecentItemTable.class);
                        // Changed or new items whose download status is not 1 are also removed
                        // from the recent-item table.
                        ArrayList<String> needRemovedRecentIds = new ArrayList<>();
                        for (int m = 0; m < diffItem2.size(); m++) {
                            if (diffItem2.get(m).getDownloadStatus() != 1)
                                needRemovedRecentIds.add(diffItem2.get(m).getItem_id() + "");
                        }
                        TieTieTaskManager.deleteItemsByIds(needRemovedRecentIds, RecentItemTable.class);

                        // removeGroups receives every non-type-4 local group; mergeUpdates later
                        // removes only those with isExistServer false.
                        removeItems.addAll(removeTieItem2);
                        removeGroups.addAll(localGroupInfos);
                        updateGroups.addAll(groupInfos);

                        for (TietieGroup group : groupInfos) {
                            Logger2.debug("TieTieTaskManager", "更新的group:" + group.toShortString());
                        }
                        for (TieTieItem2 item : diffItem2) {
                            Logger2.debug("TieTieTaskManager", "需要更新的item:" + item.toShortString());
                            // Group 17013 items never reach updateItems, so they are neither
                            // downloaded nor merged from here.
                            if (item.getGroup_id() != 17013) {
                                updateItems.add(item);
                                Logger2.debug("TieTieTaskManager", "将更新的item添加到集合中");
                            }
                        }
                        // The server version is stored only after the database writes above have
                        // run.
                        ItemIdCache.putLong("store_version", updater.serverVersion);
                        notifyUpdateIfNeeded();
                        // From here until mergeUpdates, checkVersionIfNeeded skips checks, so the
                        // staged lists cannot be overwritten.
                        hasPendingUpdate = true;
                        Logger2.debug("TieTieTaskManager", "" + updateItems.size());
                    } else {
                        Logger2.error("TieTieTaskManager", "server group文件下载不完全，不需要处理更新操作，主要避免挪包出错.");
                    }
                } else {
                    Logger2.error("TieTieTaskManager", "server groups文件解析失败，group数量为空，避免groups全部为空");
                }
            } else {
                Logger2.error("TieTieTaskManager", "server groups文件下载失败，不需要处理更新操作，避免groups全部为空");
            }

        } else if (!updateItems.isEmpty()) {
            notifyUpdateIfNeeded();
        }

        Logger2.verbose("TieTieTaskManager", "doing onCheckVersion end.");
        // This self-rescheduling keeps checks running every expireInterval.
        sendEmptyMessageDelayed(USER_MESSAGE_CHECK_VERSION, expireInterval);
    }

    /**
     * Copies images, sound and font into new lists, so the target never shares list objects with
     * the pool item; a null source field leaves the target's value as it is.
     */
    private void copyResourcePaths(TieTieItem2 src, TieTieItem2 target) {
        if (null != src.getItem_images()) {
            target.setItem_images(new ArrayList<String>(src.getItem_images()));
        }
        if (null != src.getItem_sound()) {
            target.setItem_sound(new ArrayList<String>(src.getItem_sound()));
        }
        if (null != src.getItem_font()) {
            target.setItem_font(new ArrayList<String>(src.getItem_font()));
        }
    }

    /**
     * Applies what onCheckVersion staged to the in-memory store. It does nothing while a load or
     * check runs, while downloads run, or when nothing is pending. Otherwise it updates groups and
     * items, removes unsupported items and items and groups gone from the server, clears the
     * staged lists and rebuilds the derived store views, in that order.
     */
    public void mergeUpdates() {
        if (currentState == 1 || TieDownloadManager.isRunning()) {

            Logger2.debug("TieTieTaskManager", "task manager is busy ,so abort merge task .");
            return;
        }

        if (!hasPendingUpdate) {
            return;
        }
        Logger2.debug("TieTieTaskManager", "merge需要更新的:group size:" + updateGroups.size() + ":items size:" + updateItems.size());
        int result = 0;
        // Both branches put the group and count it; only the log text differs.
        for (TietieGroup group : updateGroups) {
            if (group.isAutoDownload()) {
                TieDataStore.getInstance().putGroup(group);
                ++result;
                Logger2.debug("TieTieTaskManager", "group更新了auto:" + group.toShortString());
            } else {
                TieDataStore.getInstance().putGroup(group);
                ++result;
                Logger2.debug("TieTieTaskManager", "group更新了:" + group.toShortString());
            }
        }

        for (TieTieItem2 item : updateItems) {
            // The pool entry is replaced first, and the item is then put into its group again so
            // the group holds the replaced object.
            TieDataStore.getInstance().getItemPool().updateItem(item);
            //重新将item添加至相关的group，replace过的
            TieDataStore.getInstance().putItemToGroup(item);
            Logger2.debug("TieTieTaskManager", "tietie更新了:" + item.toShortString());
            if (item.getDownloadStatus() != 1) {
                //贴贴如果更新了并且不是已下载，则应该在最近使用中删除，
                TieDataStore.getInstance().removeFromDefaultGroup(item.getItem_id());
            }
        }

        //过滤不是该语言环境的item
        List<TieTieItem2> removeTabGroupItems = new ArrayList<>();
        // This sweep covers the whole pool, not just updated items; unsupported items leave their
        // groups but stay in the pool.
        for (TieTieItem2 item : TieDataStore.getInstance().getItemPool().getItemMap().values()) {
            if (!item.isChannelSupported()) {
                Logger2.debug("TieTieTaskManager", "当前APK语言环境不支持item的item_country,略过:" + item.toShortString());
                removeTabGroupItems.add(item);
            }
        }
        Logger2.debug("TieTieTaskManager", "支持环境");
        for (TieTieItem2 item : removeTabGroupItems) {
            TieDataStore.getInstance().removeItemFromGroup(item);
        }
        Logger2.debug("TieTieTaskManager", "merge完成,成功group:" + result + ":items:0" + ":总数:group:" + updateGroups.size() + ":items:" + updateItems.size());
        Logger2.debug("TieTieTaskManager", "merge需要移除的:group size:" + removeGroups.size() + ":items size:" + removeItems.size());
        for (TieTieItem2 item : removeItems) {
            if (item.getGroup_id() != 17013) {
                Logger2.debug("TieTieTaskManager", "merge移除的:item:" + item.toShortString());
                TieDataStore.getInstance().removeItemFromGroup(item);
                TieDataStore.getInstance().removeFromDefaultGroup(item.getItem_id());
            }
        }
        Logger2.debug("TieTieTaskManager", "merge移除");
        for (TietieGroup group : removeGroups) {
            // Groups still on the server are skipped, since removeGroups holds every local
            // non-type-4 group.
            if (group.getGroup_id() != 17013 && !group.isExistServer) {
                Logger2.debug("TieTieTaskManager", "merge移除的:group:" + group.toShortString());
                TieDataStore.getInstance().removeGroup(group);
            }
        }

        // Lists are cleared before hasPendingUpdate drops, so a check that becomes allowed
        // afterwards starts from empty lists.
        removeGroups.clear();
        removeItems.clear();
        updateItems.clear();
        updateGroups.clear();
        TieDataStore.getInstance().pruneEmptyGroups();
        TieDataStore.getInstance().mirrorHotItems();
        TieDataStore.getInstance().dumpState();

        hasPendingUpdate = false;
    }

    /**
     * Takes a map from item id to expired value and saves only statuses whose value changed, in
     * one batch. Example: {101:1} with stored mExpired 0 is saved, while stored 1 or no stored
     * status for 101 adds nothing.
     */
    public void updateExpired(HashMap<Integer, Integer> infos) {
        if (CommonUtil.isValid(infos)) {
            List<TietieItemStatus> changed = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : infos.entrySet()) {
                Integer key = entry.getKey();
                Integer value = entry.getValue();
                TietieItemStatus status = TieTieTaskManager.getItemStatus(key.intValue());
                if (status != null && status.mExpired != value.intValue()) {
                    status.mExpired = value.intValue();
                    changed.add(status);
                }
            }
            TieTieTaskManager.saveItemStatuses(changed);
        }
    }

    /**
     * Writes each group's cover data into the image loader cache, keyed by an assets-scheme URI
     * built from the group cover path, then does the same for the items.
     */
    private void cacheGroupCovers(List<TieTieItem2> tableitems, List<TietieGroup> tableGroupItems) {
        for (int te = tableGroupItems.size() - 1; te >= 0; te--) {
            TietieGroup group = tableGroupItems.get(te);
            if (!SystemInfoUtils.isEmpty(group.getGroupCover())) {
                int groupId = group.getGroup_id();
                String url = ImageDownloader.Scheme.ASSETS.wrap(TietieFileSystem.getInstance().getGroupCoverPath(groupId));
                com.nostra13.universalimageloader.yoyo.ReImageLoader.getInstance().saveStreamToCache(group.getGroupCover(), url);
            }
        }
        cacheItemCovers(tableitems);
    }

    /**
     * Same caching for item covers, keyed by each item id's cover path; items with no cover data
     * are skipped.
     */
    private void cacheItemCovers(List<TieTieItem2> tableitems) {
        for (int i = tableitems.size() - 1; i >= 0; i--) {
            TieTieItem2 item = tableitems.get(i);
            if (!SystemInfoUtils.isEmpty(item.getItemCover())) {
                int itemId = item.getItem_id();
                String url = ImageDownloader.Scheme.ASSETS.wrap(TietieFileSystem.getInstance().getItemCoverPath(itemId));
                com.nostra13.universalimageloader.yoyo.ReImageLoader.getInstance().saveStreamToCache(item.getItemCover(), url);
            }
        }
    }

    /**
     * Downloads the json of group 17013 under a version string "new_" plus the current
     * milliseconds, so each download gets its own path. On success the path is stored under
     * "tie_group_new_path" and the file is decrypted to the key path built from the same version;
     * on failure only an error is logged.
     */
    private void downloadNewGroup() {
        String version = "new_" + String.valueOf(System.currentTimeMillis());
        String decrypt_path = TietieFileSystem.getInstance().buildItemKey(17013, version);
        String downPath = TietieFileSystem.getInstance().getItemPath(17013, version);
        if (TieTieUpdater.downloadGroupJson(17013, downPath, System.currentTimeMillis())) {
            Logger2.verbose("TieTieTaskManager", "下载group json文件 new:17013 成功. 本地路径:" + downPath);
            ItemIdCache.putString("tie_group_new_path", downPath);
            FileUtils.decryptToFile(FileUtils.readFile(downPath), "17013_new_", decrypt_path);
        } else {
            Logger2.error("TieTieTaskManager", "下载group json文件 new:17013 失败,暂时无法更新.");
        }
    }

    /**
     * Formats the current time as hour_minute_second_millis with "kk", which gives hours 1 to 24;
     * for example 14:05:09.042 becomes "14_05_09_042". A new formatter per call avoids sharing a
     * SimpleDateFormat, which is not thread-safe.
     */
    final String timestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("kk_mm_ss_SSS", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }


}
