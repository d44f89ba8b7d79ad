/*
 * Shows a horizontal list of word cards built from TieDataStore bubble and font items, and posts
 * TextStickerParams for the chosen card on the EventBus when the add-text button is pressed.
 * setupViews inflates the layout, fills wordCards, attaches WordCardAdapter and the spacing
 * decoration, and then sorts. The adapter, decoration and comparator all receive this view and
 * share wordCards and selectedIndex with it. The back button posts an EditBottomIndexEvent
 * instead, and all clicks pass through a one-second throttle first.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.TextStickerParams;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;
import re.vilo.framework.eventbus.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditWordCardTabView extends RelativeLayout implements View.OnClickListener {
    private final String tag = "EditWordCardTabView";
    private WordCardAdapter adapter;
    private ArrayList<Integer> fontIds;
    /**
     * Filled with bubble cards first and font cards after them, until sortWordCards reorders the
     * list with WordCardComparator.
     */
    ArrayList<WordCardSelectItem> wordCards = new ArrayList<>();
    /**
     * Index into wordCards of the chosen card. -1 means none, and then addSelectedText falls back
     * to the first card.
     */
    int selectedIndex = -1;

    public EditWordCardTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditWordCardTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        inflate(getContext(), R.layout.view_edit_word_card_tab, this);
        this.setOnClickListener(this);

        RecyclerView recycleView = (RecyclerView) this.findViewById(R.id.word_card_recycle);
        this.findViewById(R.id.back).setOnClickListener(this);
        this.findViewById(R.id.add_text_layout).setOnClickListener(this);

        loadWordCards();

        // fontIds is assigned by loadWordCards just above, so this log must come after that call.
        Logger2.verbose(tag, "the word card mTextFontDataList size is : " + fontIds.size());
        recycleView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new WordCardAdapter(this);
        recycleView.setAdapter(adapter);
        int margin = this.getResources().getDimensionPixelSize(R.dimen.text_size_36);
        recycleView.addItemDecoration(new WordCardSpacingDecoration(this, margin));

        // sortWordCards calls loadWordCards again before sorting, so the list built above is
        // rebuilt from TieDataStore and then sorted.
        sortWordCards();
    }

    private void loadWordCards()
    {
        // The cast requires getItemIdsForType to return an ArrayList; any other List type throws
        // ClassCastException here.
        fontIds = (ArrayList<Integer>) TieDataStore.getInstance().getItemIdsForType(12);

        List<Integer> bubbleIds = TieDataStore.getInstance().getItemIdsForType(29);
        Logger2.debug(tag, "bubble list size:"+bubbleIds.size());
        // Clearing first lets this method run twice, from setupViews and from sortWordCards,
        // without duplicating cards.
        wordCards.clear();
        for (Integer id : bubbleIds) {
            TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(id);
            WordCardSelectItem wordcard = new WordCardSelectItem(this);
            wordcard.setStickerId(id);
            // Bubble cards count as downloaded through isDownloadOK, while font cards below use
            // isFontDownload.
            wordcard.isDownload = item.isDownloadOK();
            wordcard.seq = item.getItem_seq();
            wordCards.add(wordcard);
        }
        for (Integer id : fontIds) {
            TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(id);
            WordCardSelectItem wordcard = new WordCardSelectItem(this);
            wordcard.setStickerId(id);
            wordcard.isDownload = item.isFontDownload();
            wordcard.seq = item.getItem_seq();
            wordCards.add(wordcard);
        }
        
    }

    private void sortWordCards()
    {
        loadWordCards();
        Collections.sort(wordCards, new WordCardComparator(this));
        Logger2.debug(tag, "字卡顺序 ："+wordCards.toString());
    }

    @Override
    public void onClick(View view) {

        // A second click inside the one-second window is logged and ignored.
        if (!CommonUtil.isClickAllowed1s()) {
            Logger2.info(tag, "no response onclick to add text");
            return;
        }

        switch (view.getId()) {
           case R.id.back:
                EventBus.post(new EditBottomIndexEvent(2, EditTabBarLayout.EDIT_BOTTOM_TYPE.WORD_CARD));
                break;
            case R.id.add_text_layout:
                addSelectedText();
                break;
            default:
                break;
        }
    }

    private void addSelectedText()
    {
        // Only acts when CommonUtil.isValid accepts the card list.
        if (CommonUtil.isValid(wordCards)) {
            int id = 0;
            if (selectedIndex == -1) {
                id = wordCards.get(0).getStickerId();
            } else {
                id = wordCards.get(selectedIndex).getStickerId();
            }
            // Selecting the card's position in the adapter keeps the highlighted card in step with
            // the text being added.
            scrollToCard(id);

            TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(id);
            String fontPath = getItemFontPath(item);
            // The plain form of the path replaces fontPath only when it is non-empty; otherwise
            // the original path is kept.
            String plainPath = com.nostra13.universalimageloader.yoyo.utils.ImagePathUtils.toPlainPath(fontPath);
            if (StringUtils.isNotEmpty(plainPath)) {
                fontPath = plainPath;
            }
            EditLiveLogic.logStickerEvent(item);
            TextStickerParams option = new TextStickerParams(fontPath);
            // 字卡ID
            option.size = id;
            option.bold = true;
            // alignment is filled from the item's text stroke width.
            option.alignment = item.getItem_text_stroke_width();
            EventBus.post(option);
        }
    }

    /**
     * Returns the item's first font entry. When the item has no fonts, or CommonUtil.isValid
     * rejects the first entry, it returns the bundled Helvetica asset path.
     */
    String getItemFontPath(TieTieItem2 item) {
        String path = "";
        if (item.getFont().size() > 0) {
            path = item.getFont().get(0);
        }
        if (!CommonUtil.isValid(path)) {
            path = "fonts/Helvetica-Neue-CE-55-Roman.ttf";
        }
        return path;
    }

    /**
     * Selects the index of the first card whose sticker id matches, and falls back to position 0
     * for an unknown id. For example, with ids [5, 9, 7] and stickerId 7 the position is 2.
     */
    public void scrollToCard(int stickerId) {
        int position = 0;
        for (WordCardSelectItem wordCard : wordCards) {
            if (stickerId == wordCard.getStickerId()) {
                position = wordCards.indexOf(wordCard);
                break;
            }
        }
        this.adapter.selectItem(position);
    }


}
