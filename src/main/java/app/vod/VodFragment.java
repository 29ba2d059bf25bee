/*
 * Runs a TV-style video-on-demand screen: a two-level group menu feeds a channel grid, with a
 * search mode that adds an on-screen keyboard. The menu is horizontal or vertical, chosen once in
 * setupLayout. Group changes flow through the static uiHandler: refreshChannels rebuilds the menu
 * adapters and posts message 0x02 with the chosen level-one group's member ids, which builds the
 * second-level list and loads its first group; message 0x03 loads one given group. loadChannels
 * serves a group from the favorites repository or a shared Guava cache, otherwise fetches it with
 * OkGo, and drops any reply whose id no longer equals currentChannelRequestID. Many fields are
 * static and so shared by every instance, and refreshChannels does nothing until onResume has set
 * hasResumed.
 */
package app.vod;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.playtv.p2p.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bitspark.android.AppConstants;
import org.bitspark.android.AppFlags;
import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.focus.FocusState;
import org.bitspark.android.keyboard.custom.MyKeyBoardView;

import app.adapter.ChannelAdapter;
import app.adapter.GroupAdapter;
import app.adapter.HorizontalL1Adapter;
import app.adapter.SpacingDecoration;
import app.adapter.VerticalL1Adapter;
import app.channel.GroupManager;
import app.channel.UrlHelper;
import app.config.DebugConfig;
import app.decoration.Padding;
import strings.StringDecryptor;

/**
 * Acts as its own key, focus, click and touch listener, so every button and list registered in
 * onCreateView is handled by the same four methods, which branch on the view id.
 */
public class VodFragment extends BaseFragment implements View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {
    public static final String TAG = StringDecryptor.decrypt("");
    /**
     * Shared focus region: RESTRICTED when a restricted group hides the grid, MENU after leaving
     * the search button to the left, CHANNELS after search closes.
     */
    public static FocusState focusState = FocusState.MENU;
    /**
     * Main-looper handler that is replaced by each constructor call, so messages reach the most
     * recently built instance; it is also handed to every menu adapter built here.
     */
    public static Handler uiHandler = null;
    /**
     * Static because onCreateView assigns it and loadChannels shows or hides the hint on the
     * current instance's view.
     */
    public static ImageView longpressIcon;
    public static RelativeLayout favoriteHintLayout;

    /**
     * 常用变量
     */
    public View rootView;// 缓存fragment view
    public RelativeLayout vodMenu;
    public ProgressBar loadingProgress;
    /**
     * Set by setupLayout; it decides which of the two recycler pairs (H or V) every later method
     * touches.
     */
    public boolean useHorizontalLayout;

    // 水平布局下的分组控件
    public RecyclerView groupL1RecyclerH;
    public RecyclerView groupRecyclerH;

    // 垂直布局下的分组控件
    public RecyclerView groupL1RecyclerV;
    public RecyclerView groupRecyclerV;

    // 公共的频道控件
    public static RecyclerView channelRecyclerView;

    // 布局切换相关的控件
    public RelativeLayout l1Menu;     // 横版
    public RelativeLayout l1MenuV;    // 竖版

    // 适配器
    public HorizontalL1Adapter horizontalL1Adapter;  // 横版的一级列表
    public VerticalL1Adapter verticalL1Adapter;    // 竖版的一级列表
    public GroupAdapter groupAdapter;                 // 二级列表
    public ChannelAdapter channelAdapter;                // 频道列表

    // 布局管理器
    public GridLayoutManager gridLayoutManager;

    // 搜索
    public static boolean isSearch = false;
    public LinearLayout keyboardLayout;

    // 横版
    public ImageButton searchButton;
    public ImageButton backspaceButton;
    public ImageButton deleteButton;
    public EditText searchEditText;
    public MyKeyBoardView keyboardView;

    // 竖版
    public FrameLayout searchButtonV;
    public ImageView searchImage;
    public TextView searchText;
    public boolean hasResumed = false;

    // 用于限制显示 "限制分组" 消息的次数
    public static int restrictedToastCount = 0;
    /**
     * Level-one group id saved by refreshChannels just before the adapters are replaced, or -1
     * when nothing valid was selected.
     */
    public static int selectedGroupId;

    // 当前正在请求的分组 id
    public volatile int currentChannelRequestID = 0;

    /**
     * Channel lists keyed by group id as a decimal string, for example "-20"; this class only
     * reads it, in loadChannels and prefetchFavoritesIfNeeded.
     */
    public static Cache<String, List<ChannelBean>> cache;
    /**
     * Set before the request is made, so at most one prefetch is attempted per process even if
     * that request fails.
     */
    public static boolean favoritesPrefetched;

    /**
     * Lazily builds the shared cache: at most 200 entries, each dropped 60 minutes after it was
     * written. Every reader calls this first, so the cache is non-null afterwards.
     */
    public static void initCacheIfNeeded() {
        if (cache == null) {
            CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder();
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
            builder.maximumSize(200L);
            StringDecryptor.decrypt("");
            builder.expireAfterWrite(60L, TimeUnit.MINUTES);
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
            cache = builder.build();
        }
    }

    /**
     * Needs GroupManager.groupsById to be non-empty; skips when the "-20" entry is already cached.
     * The request is tagged with VodFragment.class rather than an instance, so loadChannels'
     * cancelTag(this) never cancels it.
     */
    public static void prefetchFavoritesIfNeeded() {
        initCacheIfNeeded();
        if (favoritesPrefetched) return;
        SparseArray<Group> map = GroupManager.groupsById;
        if (map == null || map.size() == 0) return;
        if (cache == null) return;
        if (cache.getIfPresent("-20") != null) {
            favoritesPrefetched = true;
            return;
        }
        favoritesPrefetched = true;
        String favUrl = UrlHelper.resolve(UrlHelper.Endpoints.favoritesUrl);
        // Any exception while building or starting the request is swallowed and
        // favoritesPrefetched stays true, so no retry happens.
        try {
            OkGo.get(favUrl)
                    .removeHeader(StringDecryptor.decrypt(""))
                    .headers(StringDecryptor.decrypt(""), AppConstants.userAgent)
                    .tag(VodFragment.class)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new PrefetchCallback());
        } catch (Exception ignored) {}
    }

    /**
     * Builds a ChannelAdapter for id -20 from the response body using the application context of
     * Spark.currentActivity; the adapter is not stored here, so only what its constructor does has
     * effect. Errors are ignored.
     */
    public static class PrefetchCallback extends StringCallback {
        @Override
        public void onSuccess(Response<String> response) {
            String channelJson = response.body();
            // An empty body creates no adapter.
            if (channelJson.isEmpty()) return;
            Activity activity = Spark.currentActivity;
            if (activity == null) return;
            Context ctx = activity.getApplicationContext();
            if (ctx == null) return;
            new ChannelAdapter(channelJson, ctx, -20);
        }
        @Override
        public void onError(Response<String> response) { /* ignore */ }
    }

    /**
     * The constructor only installs the handler; views are bound later in onCreateView, so handler
     * cases that use views assume the view already exists.
     */
    public VodFragment() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 移除一个频道并刷新列表
                    case 0x00:
                        // Case 0x00: arg1 is the removed position. The adapter's items are
                        // replaced by the current favorites, then the whole grid is redrawn as
                        // well as animating the removal.
                        int position = msg.arg1;
                        Log.i(StringDecryptor.decrypt(""), "" + position);
                        channelAdapter.items = Spark.channelRepository.getFavorites();
                        channelAdapter.notifyItemRemoved(position);
                        channelAdapter.notifyDataSetChanged();
                        break;

                    // 刷新频道
                    case 0x01:
                        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        refreshChannels();
                        break;

                    // 切换一级分组，生成二级分组
                    case 0x02:
                        // Case 0x02: the bundle carries the member group ids of one level-one
                        // group. Each tag of every matching group model becomes a Group keyed by
                        // its tag id, so a tag seen twice keeps its last copy. If the set is null
                        // the map stays empty.
                        HashSet<Integer> ids = (HashSet<Integer>) msg.getData().getSerializable(StringDecryptor.decrypt(""));
                        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ids);

                        // 生成并刷新分组
                        SparseArray<Group> map = new SparseArray<>();
                        if (ids != null) {
                            for (GroupBeanModel value : GroupManager.groupModels) {
                                if (ids.contains(value.group_id)) {
                                    for (ChannelBean.TagsBean tag : value.items) {
                                        Group group = new Group();
                                        group.name = tag.getName().getInit();
                                        group.id = tag.getId();
                                        group.url = tag.url;
                                        group.restrictedAccess = tag.isRestrictedAccess();
                                        map.put(group.id, group);
                                    }
                                }
                            }
                            // When no model matches, a single Favorites entry with id -5 is
                            // inserted so the second-level list is never empty.
                            if (map.size() == 0) {
                                Group group = new Group();
                                group.name = SpkApplication.getInstance().getString(R.string.Favorites);
                                group.id = -5;
                                map.put(-5, group);
                            }
                        }

                        // 更新数据源并刷新二级列表的选取
                        GroupAdapter adapter = new GroupAdapter(map, getActivity(), uiHandler);
                        Log.i(TAG, StringDecryptor.decrypt("") + map.size() + StringDecryptor.decrypt("") + map);
                        // swapAdapter with false installs the new list without first removing and
                        // recycling the current item views.
                        if (useHorizontalLayout) {
                            groupRecyclerH.swapAdapter(adapter, false);
                        } else {
                            groupRecyclerV.swapAdapter(adapter, false);
                        }

                        // 根据列表自动触发选中第一个二级列表
                        if (adapter.ids != null && adapter.ids.length > 0) {
                            int id = adapter.ids[0];
                            Group group = map.get(id);
                            loadChannels(id, group.url);
                        }

                        break;
                    case 0x03:
                        // 加载频道
                        int id = msg.arg1;
                        String url = (String) msg.obj;
                        // Case 0x03: arg1 is the group id and obj its URL. For -20 the given URL
                        // is ignored and a signed channels URL ending in "-20" is built instead.
                        if (id == -20) {
                            url = UrlHelper.sign(UrlHelper.resolve(UrlHelper.Endpoints.channelsUrl) + StringDecryptor.decrypt("") + "-20");
                            loadChannels(-20, url);
                        } else {
                            loadChannels(id, url);
                        }
                        break;
                }
                // Passed to the base handler after the switch, so every message, matched or not,
                // reaches it.
                super.handleMessage(msg);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vod, null);
        vodMenu = rootView.findViewById(R.id.vod_menu);
        vodMenu.setOnKeyListener(this);
        // A zero-padding decoration, added to the channel grid below.
        Padding padding = new Padding(0, 0, 0, 0);

        // 水平
        groupL1RecyclerH = rootView.findViewById(R.id.groupL1_rview);
        groupRecyclerH = rootView.findViewById(R.id.group_rview);

        // 竖版
        groupL1RecyclerV = rootView.findViewById(R.id.groupL1_rview_v);
        groupRecyclerV = rootView.findViewById(R.id.group_rview_v);

        l1Menu = rootView.findViewById(R.id.l1menu);
        l1MenuV = rootView.findViewById(R.id.l1menu_v);

        channelRecyclerView = rootView.findViewById(R.id.channel_rview);
        // Must follow the lookups above, because setupLayout sets visibility and layout managers
        // on all four menu recyclers and both menus.
        setupLayout();

        // The span count comes from AppFlags.spanCount; refreshChannels applies it again so a
        // changed flag takes effect.
        gridLayoutManager = new GridLayoutManager(getContext(), AppFlags.spanCount, GridLayoutManager.VERTICAL, false);
        channelRecyclerView.addItemDecoration(padding);
        channelRecyclerView.setLayoutManager(gridLayoutManager);
        channelRecyclerView.setOnFocusChangeListener(this);

        // 监听按键
        groupRecyclerH.setOnKeyListener(this);
        groupL1RecyclerH.setOnKeyListener(this);
        groupRecyclerV.setOnKeyListener(this);
        groupL1RecyclerV.setOnKeyListener(this);
        channelRecyclerView.setOnKeyListener(this);

        loadingProgress = rootView.findViewById(R.id.loading_progress);
        favoriteHintLayout = rootView.findViewById(R.id.favorite_hint);
        // Hidden until loadChannels finds the favorites group (-5) empty.
        favoriteHintLayout.setVisibility(View.GONE);
        longpressIcon = favoriteHintLayout.findViewById(R.id.longpress_icon);
        UrlHelper.animateHint(longpressIcon);

        // 搜索
        searchButton = rootView.findViewById(R.id.searchBtn);
        searchButton.setOnKeyListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setOnTouchListener(this);

        backspaceButton = rootView.findViewById(R.id.backspace_btn);
        backspaceButton.setOnKeyListener(this);
        backspaceButton.setOnClickListener(this);
        backspaceButton.setOnTouchListener(this);

        deleteButton = rootView.findViewById(R.id.delete_btn);
        deleteButton.setOnKeyListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnTouchListener(this);

        // 竖版
        searchButtonV = rootView.findViewById(R.id.searchBtn_v);
        searchImage = rootView.findViewById(R.id.img_search);
        searchText = rootView.findViewById(R.id.tv_search);

        searchButtonV.setOnKeyListener(this);
        searchButtonV.setOnClickListener(this);
        searchButtonV.setOnTouchListener(this);

        keyboardView = rootView.findViewById(R.id.keyboardView);
        searchEditText = rootView.findViewById(R.id.searchET);
        searchEditText.setOnKeyListener(this);
        // The custom keyboard writes into searchEditText, and the text watcher then reacts to each
        // change.
        keyboardView.setOnKeyClickListener(new KeyboardKeyListener(this));
        keyboardView.setEditText(searchEditText);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        keyboardLayout = rootView.findViewById(R.id.keyboard_layout);

        // Placed after keyboardLayout and the menus are found, since updateChannelLayout reads
        // them to set the grid margin.
        updateChannelLayout();
        initCacheIfNeeded();

        // Locks the host activity to landscape while this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    @Override
    public void onPause() {
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        super.onPause();
    }

    /**
     * hasResumed is set before refreshChannels, since that method returns early while it is false.
     * Nothing is rebuilt until GroupManager.groupModels is loaded.
     */
    @Override
    public void onResume() {
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        super.onResume();
        hasResumed = true;
        if (GroupManager.groupModels != null) {
            GroupManager.rebuildGroups();
            refreshChannels();
        }
    }

    /**
     * Null-safe so it can run whether or not onCreateView has bound the lists.
     */
    public final void hideAllRecyclers() {
        if (groupL1RecyclerH != null) groupL1RecyclerH.setVisibility(View.GONE);
        if (groupRecyclerH != null) groupRecyclerH.setVisibility(View.GONE);
        if (groupL1RecyclerV != null) groupL1RecyclerV.setVisibility(View.GONE);
        if (groupRecyclerV != null) groupRecyclerV.setVisibility(View.GONE);
    }

    /**
     * @return true when the group is allowed
     * false means group access is restricted
     */
    public final boolean isGroupAccessible(int id) {
        boolean isRestricted = false;
        ChannelBean.TagsBean tag = GroupManager.findTagById(id);
        if (tag != null) isRestricted = tag.isRestrictedAccess();

        if (!isRestricted) return true;
        if (Spark.allowAllGroups) return true;

        // Restricted
        if (!Spark.restrictFocusMode || channelRecyclerView.hasFocus()) {
            if (useHorizontalLayout) {
                groupRecyclerH.requestFocus();
            } else {
                groupRecyclerV.requestFocus();
            }
            focusState = FocusState.RESTRICTED;
        }

        // hide channels
        channelRecyclerView.setVisibility(View.GONE);

        // show toast, up to N times
        if (restrictedToastCount < AppFlags.maxRestrictedToasts) {
            restrictedToastCount++;
            Spark.showToast(R.string.Click_Restricted_Group);
        }

        Log.i(TAG, StringDecryptor.decrypt(""));
        return false;
    }

    /**
     * The id is matched against tag ids in GroupManager.groupModels: g counts models and ch is the
     * tag's index in its model, with -65535 meaning not found. When level1Groups has an entry for
     * key 0, g is raised by one. Example: match in model 2 at item 4 with key 0 present gives
     * level-one position 3 and second-level position 4.
     */
    public void scrollToChannel(int id) {
        int g = 0;
        int ch = -65535;

        for (GroupBeanModel model : GroupManager.groupModels) {
            int c = 0;
            for (ChannelBean.TagsBean item : model.items) {
                if (item.getId() == id) {
                    ch = c;
                    break;
                }
                c++;
            }
            if (ch != -65535) {
                break;
            } else {
                g++;
            }
        }

        if (ch == -65535) return;

        // The shifted g is used as a position in the level-one adapter.
        if (GroupManager.level1Groups.get(0) != null) g += 1;
        if (useHorizontalLayout) {

            // 激活并水平滚动到目标group
            groupL1RecyclerH.requestFocusFromTouch();
            horizontalL1Adapter.selectedPosition = g;
            groupL1RecyclerH.performClick();

            // 重置选中位置
            groupRecyclerH.requestFocus();
            groupRecyclerH.requestFocusFromTouch();
            // Each delayed step reads getAdapter() when it runs, so it acts on whatever
            // second-level adapter is installed by then. At 100 ms the selection resets to 0; at
            // 500 ms the target position is selected and scrolled into view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GroupAdapter adapter = (GroupAdapter) groupRecyclerH.getAdapter();
                    int oldPosition = adapter.selectedPosition;
                    adapter.selectedPosition = 0;
                    adapter.anchorPosition = 0;
                    adapter.notifyItemChanged(0);
                    adapter.notifyItemChanged(oldPosition);
                }
            }, 100);

            // 移动到目标channel
            // 激活
            // 滚动
            // 刷新
            final int position = ch;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupRecyclerH.requestFocus();
                    groupRecyclerH.requestFocusFromTouch();

                    GroupAdapter adapter = (GroupAdapter) groupRecyclerH.getAdapter();
                    int oldPosition = adapter.selectedPosition;
                    adapter.selectedPosition = position;
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    // Old and new positions are both notified so both items redraw their selected
                    // state.
                    adapter.recyclerView.scrollToPosition(adapter.selectedPosition);
                    adapter.notifyItemChanged(position);
                    adapter.notifyItemChanged(oldPosition);
                }
            }, 500);

        } else {
            groupL1RecyclerV.requestFocusFromTouch();
            verticalL1Adapter.selectedPosition = g;
            groupL1RecyclerV.performClick();

            groupRecyclerV.requestFocus();
            groupRecyclerV.requestFocusFromTouch();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GroupAdapter adapter = (GroupAdapter) groupRecyclerV.getAdapter();
                    int oldPosition = adapter.selectedPosition;
                    adapter.selectedPosition = 0;
                    adapter.anchorPosition = 0;
                    adapter.notifyItemChanged(0);
                    adapter.notifyItemChanged(oldPosition);
                }
            }, 100);

            final int position = ch;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupRecyclerV.requestFocus();
                    groupRecyclerV.requestFocusFromTouch();

                    GroupAdapter adapter = (GroupAdapter) groupRecyclerV.getAdapter();
                    int oldPosition = adapter.selectedPosition;
                    adapter.selectedPosition = position;
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    adapter.recyclerView.scrollToPosition(adapter.selectedPosition);
                    adapter.notifyItemChanged(position);
                    adapter.notifyItemChanged(oldPosition);
                }
            }, 500);
        }
    }

    /**
     * Sends message 105 to Spark.mainHandler and returns true, so key handlers can return its
     * result as consumed.
     */
    public final boolean sendBackKey() {
        Log.i(TAG, StringDecryptor.decrypt(""));
        Spark.mainHandler.sendEmptyMessage(105);
        return true;
    }

    /**
     * Rebuilds both menu levels from GroupManager, keeps the user's level-one choice when it still
     * exists, then, in search mode, refreshes the results instead. Returns early until onResume
     * has run or while the fragment has no activity.
     */
    public void refreshChannels() {
        Log.i(TAG, StringDecryptor.decrypt(""));

        // 界面尚未恢复时忽略刷新
        if (!hasResumed) {
            Log.i(TAG, StringDecryptor.decrypt(""));
            return;
        }

        if (getActivity() == null) {
            Log.i(TAG, StringDecryptor.decrypt(""));
            return;
        }

        // 在更新一级/二级菜单之前保存用户的当前分组选择
        selectedGroupId = -1;
        if (!useHorizontalLayout) {
            if (verticalL1Adapter != null && verticalL1Adapter.ids != null) {
                int pos = verticalL1Adapter.selectedPosition;
                if (pos >= 0 && pos < verticalL1Adapter.ids.length) {
                    selectedGroupId = verticalL1Adapter.ids[pos];
                }
            }
        } else {
            if (horizontalL1Adapter != null && horizontalL1Adapter.ids != null) {
                int pos = horizontalL1Adapter.selectedPosition;
                if (pos >= 0 && pos < horizontalL1Adapter.ids.length) {
                    selectedGroupId = horizontalL1Adapter.ids[pos];
                }
            }
        }
        updateChannelLayout();
        gridLayoutManager.setSpanCount(AppFlags.spanCount);

        // Runs only after onCreateView has bound all four menu lists.
        if (groupL1RecyclerH
                != null && groupRecyclerH != null && groupL1RecyclerV != null && groupRecyclerV != null) {

            if (GroupManager.groupsById != null && GroupManager.groupsById.size() != 0) {
                // The favorites prefetch is started only once groups exist, since it returns
                // without them.
                prefetchFavoritesIfNeeded();
                // repopulate list 重操作一级二级列表
                try {
                    horizontalL1Adapter = new HorizontalL1Adapter(GroupManager.level1Groups, getActivity(), uiHandler);
                    verticalL1Adapter = new VerticalL1Adapter(GroupManager.level1Groups, getActivity(), uiHandler);
                    groupAdapter = new GroupAdapter(GroupManager.groupsById, getActivity(), uiHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (useHorizontalLayout) {
                    l1MenuV.setVisibility(View.GONE);
                    groupRecyclerV.setVisibility(View.GONE);
                    l1Menu.setVisibility(View.VISIBLE);
                    groupRecyclerH.setVisibility(View.VISIBLE);
                    groupL1RecyclerH.setVisibility(View.VISIBLE);
                    groupL1RecyclerV.setVisibility(View.VISIBLE);
                    groupL1RecyclerH.setAdapter(horizontalL1Adapter);
                    groupRecyclerH.setAdapter(groupAdapter);
                } else {
                    // 竖版
                    l1MenuV.setVisibility(View.VISIBLE);
                    l1Menu.setVisibility(View.GONE);
                    groupRecyclerV.setVisibility(View.VISIBLE);
                    groupRecyclerH.setVisibility(View.GONE);
                    groupL1RecyclerV.setVisibility(View.VISIBLE);
                    groupL1RecyclerH.setVisibility(View.GONE);
                    groupL1RecyclerV.setAdapter(verticalL1Adapter);
                    groupRecyclerV.setAdapter(groupAdapter);
                }

                // In search mode the menus stay hidden and any pending 0x02 is removed, so no
                // group is activated behind the search results.
                if (isSearch) {
                    hideAllRecyclers();
                    uiHandler.removeMessages(0x02);
                }

                // 隐藏加载进度
                if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE)
                    loadingProgress.setVisibility(View.GONE);

                // populate channels 预加载频道
                if (horizontalL1Adapter != null
                        && horizontalL1Adapter.ids != null
                        && horizontalL1Adapter.ids.length > 0) {
                    int id;
                    int index = -1;                // 未找到时为 -1

                    Integer[] currentIds = horizontalL1Adapter.ids;

                    // 尝试保持用户的当前选择
                    if (selectedGroupId >= 0) {
                        for (int i = 0; i < currentIds.length; i++) {
                            if (currentIds[i] == selectedGroupId) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index < 0) {
                        // 否则选中第一个 id 大于零的分组
                        for (int i = 0; i < currentIds.length; i++) {
                            if (currentIds[i] > 0) {
                                index = i;
                                break;
                            }
                        }
                    }

                    if (index >= 0) {
                        if (horizontalL1Adapter != null) {
                            horizontalL1Adapter.selectedPosition = index;
                            horizontalL1Adapter.anchorPosition = index;
                            horizontalL1Adapter.highlightPosition = index;
                            horizontalL1Adapter.notifyDataSetChanged();
                        }

                        if (verticalL1Adapter != null) {
                            verticalL1Adapter.selectedPosition = index;
                            verticalL1Adapter.anchorPosition = index;
                            verticalL1Adapter.highlightPosition = index;
                            verticalL1Adapter.notifyDataSetChanged();
                        }

                        // The level-one entry's member set is what case 0x02 turns into
                        // second-level groups.
                        id = currentIds[index];
                        HashSet<Integer> ids = GroupManager.level1Groups.get(id).groups;

                        // 搜索模式下不激活分组
                        if (!isSearch) {
                            // Posted, not handled inline, so the second-level list is built after
                            // this method has installed the new adapters.
                            Message msg = new Message();
                            msg.what = 0x02;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(StringDecryptor.decrypt(""), ids);
                            msg.setData(bundle);
                            uiHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }

        // Search mode only: with no grid adapter yet, load the -20 default from the favorites URL;
        // with text, filter the current adapter; with empty text while showing -20, reload it.
        if (!isSearch) return;
        if (channelAdapter == null) {
            loadChannels(-20, UrlHelper.resolve(UrlHelper.Endpoints.favoritesUrl));
            return;
        }

        if (searchEditText != null) {
            String content = searchEditText.getText().toString();
            if (content.length() > 0) {
                channelAdapter.getFilter().filter(content);
            } else if (channelAdapter.groupId == -20) {
                // 搜索框为空且处于默认结果时重新加载
                loadChannels(-20, UrlHelper.resolve(UrlHelper.Endpoints.favoritesUrl));
            }
        }
    }

    /**
     * Setting currentChannelRequestID first makes any earlier request still in flight discard its
     * reply. Group -5 always reads the favorites repository; other ids check the cache under
     * String.valueOf(id) and fall back to a network fetch.
     */
    public final void loadChannels(int id, String url) {
        if (channelRecyclerView == null) return;

        initCacheIfNeeded();
        currentChannelRequestID = id;
        Log.i(TAG, StringDecryptor.decrypt("") + id + StringDecryptor.decrypt("") + url + "]");

        List<ChannelBean> items = null;

        if (id == -5) {
            items = Spark.channelRepository.getFavorites();
        } else {
            if (cache != null) {
                String key = String.valueOf(id);
                items = cache.getIfPresent(key);
            }
        }


        // A local hit returns before any network work: an empty list hides the grid (and, for -5,
        // shows the hint), a non-empty one is shown only if the group is accessible.
        if (items != null) {
            final int requestId = id;
            // 仅在请求的分组 id 与当前请求一致时才显示数据
            if (requestId == currentChannelRequestID) {
                if (items.isEmpty()) {
                    channelRecyclerView.setVisibility(View.GONE);
                    if (requestId == -5) favoriteHintLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.i(TAG, StringDecryptor.decrypt("") + items.size());
                    if (isGroupAccessible(requestId)) {
                        try {
                            // If the constructor throws, the previous channelAdapter is installed
                            // again.
                            channelAdapter = new ChannelAdapter(items, getActivity(), requestId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        favoriteHintLayout.setVisibility(View.GONE);
                        channelRecyclerView.setAdapter(channelAdapter);
                        if (channelRecyclerView.getVisibility() == View.GONE)
                            channelRecyclerView.setVisibility(View.VISIBLE);
                        // Item animations are turned off so replacing the list does not animate.
                        channelRecyclerView.setItemAnimator(null);
                    }
                }
            }
            loadingProgress.setVisibility(View.GONE);
            return;
        }
        // 如果之前加载的过滤器尚在运行，请立即取消它
        if (channelAdapter != null) {
            if (channelAdapter.filterTask != null) {
                StringDecryptor.decrypt("");
                channelAdapter.filterTask.cancel(true /* 如果正在运行，则中断 */);
                StringDecryptor.decrypt("");
            }
            channelAdapter.items = new ArrayList<>();
            channelAdapter.notifyDataSetChanged();
        }

        // 链接为空时从分组信息中获取
        if (TextUtils.isEmpty(url)) {
            ChannelBean.TagsBean tag;
            if (id == -10) {
                tag = GroupManager.getFirstTag();
                if (tag == null) return;
                id = tag.getId();
                url = tag.url;
            } else {
                // 根据分组 id 查找链接
                tag = GroupManager.findTagById(id);
                if (tag != null) url = tag.url;
            }
        }

        Log.i(TAG, StringDecryptor.decrypt("") + url);

        loadingProgress.setVisibility(View.VISIBLE);
        try {
            // Cancels this instance's earlier fetch; the favorites prefetch uses a class tag and
            // is not affected.
            OkGo.getInstance().cancelTag(this);
            // Captured so the callback compares the id this request was made for, not whatever id
            // is current when it returns.
            final int requestGroup = id;
            OkGo.get(url)
                    .removeHeader(StringDecryptor.decrypt(""))
                    .headers(StringDecryptor.decrypt(""), AppConstants.userAgent)
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + response.body().length());
                            String channelJson = response.body();
                            final int requestId = requestGroup;
                            // A reply for a group that is no longer current only hides the
                            // progress bar.
                            if (requestId == currentChannelRequestID) {
                                if (channelJson.isEmpty()) {
                                    channelRecyclerView.setVisibility(View.GONE);
                                    if (requestId == -5) favoriteHintLayout.setVisibility(View.VISIBLE);
                                } else {
                                    if (isGroupAccessible(requestId)) {
                                        try {
                                            channelAdapter = new ChannelAdapter(channelJson, getActivity(), requestId);
                                        } catch (Exception e) {
                                            Log.i(TAG, e.toString());
                                        }
                                        favoriteHintLayout.setVisibility(View.GONE);
                                        channelRecyclerView.setAdapter(channelAdapter);
                                        if (channelRecyclerView.getVisibility() == View.GONE)
                                            channelRecyclerView.setVisibility(View.VISIBLE);
                                        channelRecyclerView.setItemAnimator(null);
                                    }
                                }
                            }
                            loadingProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            loadingProgress.setVisibility(View.GONE);
                            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + response.getException().toString());
                        }

                        @Override
                        public void onCacheSuccess(Response<String> response) {
                            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            Log.i(TAG, StringDecryptor.decrypt(""));
        }
    }

    /**
     * Horizontal layout hands focus back through message 105; vertical layout focuses its own
     * level-one list.
     */
    public void focusMenu() {
        if (useHorizontalLayout) {
            Spark.mainHandler.sendEmptyMessage(105);
        } else {
            groupL1RecyclerV.requestFocus();
        }
    }

    /**
     * Sets the grid's left margin: 30 in search mode, 90 in horizontal layout, and 30 plus the
     * vertical menu width otherwise, so a 200-pixel menu gives 230. Needs keyboardLayout and
     * l1MenuV to be bound.
     */
    public final void updateChannelLayout() {
        RecyclerView recyclerView = channelRecyclerView;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();

        if (isSearch) {
            // 搜索模式
            keyboardLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setFocusable(true);
            layoutParams.leftMargin = 30;
            recyclerView.setLayoutParams(layoutParams);
            l1MenuV.setBackgroundResource(R.color.transparency);
        } else {
            keyboardLayout.setVisibility(View.GONE);
            keyboardLayout.setFocusable(false);
            if (!useHorizontalLayout) {
                layoutParams.leftMargin = 30 + l1MenuV.getLayoutParams().width;
                recyclerView.setLayoutParams(layoutParams);
                l1MenuV.setBackgroundResource(R.color.group_vod_l1_bg_un);
            } else {
                layoutParams.leftMargin = 90; // 水平布局
                recyclerView.setLayoutParams(layoutParams);
                l1MenuV.setBackgroundResource(R.color.transparency);
            }
        }
    }

    /**
     * The layout flag is read from DebugConfig only when the preferences already hold the key;
     * otherwise AppFlags.horizontalLayoutDefault decides. Meant for one call from onCreateView,
     * since each call in vertical mode adds another SpacingDecoration.
     */
    public void setupLayout() {
        // 尝试加载当前布局模式设置
        useHorizontalLayout = DebugConfig.getFlag(StringDecryptor.decrypt(""), false);
        String flagKey = StringDecryptor.decrypt("");
        if (SpkApplication.getInstance().getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE).contains(flagKey)) {
            useHorizontalLayout = DebugConfig.getFlag(StringDecryptor.decrypt(""), false);
        } else {
            useHorizontalLayout = AppFlags.horizontalLayoutDefault;
        }

        if (useHorizontalLayout) {
            l1MenuV.setVisibility(View.GONE);
            groupRecyclerV.setVisibility(View.GONE);
            l1Menu.setVisibility(View.VISIBLE);
            groupRecyclerH.setVisibility(View.VISIBLE);

            LinearLayoutManager l1LayoutManager = new LinearLayoutManager(getContext());
            l1LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            groupL1RecyclerH.setLayoutManager(l1LayoutManager);
            groupL1RecyclerH.setOnFocusChangeListener(this);

            // The second-level list scrolls horizontally in both layouts; only the level-one list
            // changes direction.
            LinearLayoutManager l2LayoutManager = new LinearLayoutManager(getContext());
            l2LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            groupRecyclerH.setLayoutManager(l2LayoutManager);
            groupRecyclerH.setOnFocusChangeListener(this);
        } else {
            l1MenuV.setVisibility(View.VISIBLE);
            groupRecyclerV.setVisibility(View.VISIBLE);
            l1Menu.setVisibility(View.GONE);
            groupRecyclerH.setVisibility(View.GONE);

            LinearLayoutManager l1LayoutManager = new LinearLayoutManager(getContext());
            l1LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            groupL1RecyclerV.setLayoutManager(l1LayoutManager);
            groupL1RecyclerV.setOnFocusChangeListener(this);
            groupL1RecyclerV.addItemDecoration(new SpacingDecoration(10));

            LinearLayoutManager l2LayoutManager = new LinearLayoutManager(getContext());
            l2LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            groupRecyclerV.setLayoutManager(l2LayoutManager);
            groupRecyclerV.setOnFocusChangeListener(this);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) channelRecyclerView.getLayoutParams();
            channelRecyclerView.setLayoutParams(params);
        }
    }

    /**
     * Moves focus to the search button of the active layout; the edit text, keyboard and delete
     * button all use it as their way back.
     */
    public final void navBack() {
        if (useHorizontalLayout) {
            searchButton.requestFocus();
            searchButton.requestFocusFromTouch();
        } else {
            searchButtonV.requestFocus();
            searchButtonV.requestFocusFromTouch();
        }
    }

    /**
     * Takes a View visibility constant; it is an overload, not Fragment's boolean
     * setMenuVisibility, and does nothing before onCreateView.
     */
    public void setMenuVisibility(int visibility){
        if (vodMenu != null){
            vodMenu.setVisibility(visibility);
        }
    }

    /**
     * Branches on view id. Backspace deletes the character before the cursor only when the cursor
     * is past 0: "abc" with the cursor at 2 becomes "ac". Either change reaches the search text
     * watcher.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == searchButton.getId() || id == searchButtonV.getId()) {
            // 切换搜索状态
            toggleSearch();
        } else if (id == backspaceButton.getId()) {
            // 删除最近的字符
            Log.i(TAG, StringDecryptor.decrypt(""));
            if (searchEditText != null && searchEditText.length() > 0) {
                if (searchEditText.getSelectionStart() > 0) {
                    searchEditText.getText().delete(searchEditText.getSelectionStart() - 1, searchEditText.getSelectionStart());
                }
            }
        } else if (id == deleteButton.getId()) {
            // 清空文字
            Log.i(TAG, StringDecryptor.decrypt(""));
            searchEditText.setText("");
        } else if (id == groupRecyclerH.getId()) {
            Log.i(TAG, StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (hasFocus && id == groupRecyclerH.getId()) {
            Log.i(TAG, StringDecryptor.decrypt(""));
            groupRecyclerH.requestFocus();
            groupRecyclerH.requestFocusFromTouch();

        } else if (hasFocus && id == groupL1RecyclerH.getId()) {
            Log.i(TAG, StringDecryptor.decrypt(""));
            groupL1RecyclerH.requestFocus();
            groupL1RecyclerH.requestFocusFromTouch();

        } else if (hasFocus && id == channelRecyclerView.getId()) {
            Log.i(TAG, StringDecryptor.decrypt(""));
            channelRecyclerView.requestFocus();
            channelRecyclerView.requestFocusFromTouch();

        } else if (hasFocus && id == groupRecyclerV.getId()) {
            Log.i(TAG, StringDecryptor.decrypt(""));
            groupRecyclerV.requestFocus();
            groupRecyclerV.requestFocusFromTouch();

        } else if (hasFocus && id == groupL1RecyclerV.getId()) {
            Log.i(TAG, StringDecryptor.decrypt(""));
            groupL1RecyclerV.requestFocus();
            groupL1RecyclerV.requestFocusFromTouch();

        }
    }

    /**
     * Only the first press of a key is handled here (repeat count 0, ACTION_DOWN); held repeats
     * and releases go to the base class. In the second-level lists, down is swallowed while the
     * grid is hidden, so focus cannot reach a restricted group's channels. Delete with center
     * clears the text without consuming the key.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        Log.i(TAG, "" + keyCode);
        if (down) {
            if (id == groupRecyclerH.getId() || id == groupRecyclerV.getId()) {
                Log.i(TAG, StringDecryptor.decrypt("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Log.i(TAG, StringDecryptor.decrypt(""));
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Log.i(TAG, StringDecryptor.decrypt(""));
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (channelRecyclerView.getVisibility() == View.GONE) {
                        // 频道列表被隐藏(受限分组)时拦截向下键
                        Log.i(TAG, StringDecryptor.decrypt(""));
                        return true;
                    }
                }

            } else if (id == searchButton.getId() || id == searchButtonV.getId()) {
                Log.i(TAG, StringDecryptor.decrypt("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 发送焦点到searchEditText
                    searchEditText.requestFocus();
                    searchEditText.requestFocusFromTouch();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // 切换搜索框
                    toggleSearch();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 返回侧栏
                    focusState = FocusState.MENU;
                    sendBackKey();
                    return true;
                }
            } else if (id == searchEditText.getId()) {
                Log.i(TAG, StringDecryptor.decrypt("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // 确认键不做处理
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // SearchEditText： 到搜索按钮
                    navBack();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // SearchEditText： 到退格按钮
                    backspaceButton.requestFocus();
                    backspaceButton.requestFocusFromTouch();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    navBack();
                    return true;
                }
            } else if (id == deleteButton.getId()) {
                Log.i(TAG, StringDecryptor.decrypt("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // 清空文字
                    searchEditText.setText("");
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 到搜索按钮
                    navBack();
                    return true;
                }
            } else if (id == keyboardView.getId()){
                Log.i(TAG, StringDecryptor.decrypt("") + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 到搜索按钮
                    navBack();
                    return true;
                }
            }
        }

        return super.onKey(v, keyCode, event);
    }

    /**
     * A tap is turned into callOnClick on ACTION_UP, and returning true always stops the view's
     * own touch handling, so onClick runs once per tap through this path.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i(TAG, StringDecryptor.decrypt("") + event);
            v.callOnClick();
        }
        return true;
    }

    /**
     * 切换搜索状态
     */
    public final void toggleSearch() {
        if (!isSearch) {

            isSearch = true;
            if (useHorizontalLayout) {
                searchButton.setImageResource(R.mipmap.search_return);
                // In horizontal layout, down from the second-level list goes to the keyboard
                // during search and back to the grid afterwards.
                groupRecyclerH.setNextFocusDownId(R.id.keyboard_layout);
            } else {
                searchImage.setImageResource(R.mipmap.search_return);
                searchText.setText(getString(R.string.Back));
            }

            // 重建分组并刷新
            GroupManager.rebuildGroups();
            refreshChannels();
            hideAllRecyclers();

            // 加载分组后隐藏二级列表，移除分组消息，防止其在搜索过程中激活
            uiHandler.removeMessages(0x02);

            // 加载默认结果
            loadChannels(-20, UrlHelper.resolve(UrlHelper.Endpoints.favoritesUrl));

        } else {

            isSearch = false;

            if (useHorizontalLayout) {
                searchButton.setImageResource(R.mipmap.search_icon);
                groupRecyclerH.setNextFocusDownId(R.id.channel_rview);
            } else {
                searchImage.setImageResource(R.mipmap.search_icon);
                searchText.setText(getString(R.string.Search));
            }

            // 删除当前搜索值
            if (searchEditText != null) searchEditText.setText("");

            // 刷新频道列表以退出搜索模式
            GroupManager.rebuildGroups();
            refreshChannels();

            focusState = FocusState.CHANNELS;
        }
    }
}
