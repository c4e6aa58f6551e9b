package com.zenlalio.android.app.update.dlpkg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.dlpkg.utils.UpdateUtils;
import com.zenlalio.android.app.update.dlpkg.view.HintProgressBar;
import com.zenlalio.android.app.update.localization.LocalizedStrings;

import java.io.File;
import java.util.ArrayList;

public class DownloadActivity extends Activity
  implements DownloadStateHandler
{
  private Button clearButton;
  ExpandableListView listView;
  BaseExpandableListAdapter adapter;
  private Handler handler;
  private DownloadController manager;
  private Runnable refreshTask = new DownloadListRefreshTask(this);
  private View backView;

  final void notifyDataChanged() {
    adapter.notifyDataSetChanged();
  }

  public int getAction()
  {
    return 1;
  }

  public void handleTask(DownloadTask paramDownloadTask)
  {
    handler.post(refreshTask);
  }

  public void onChildClick(int paramInt1, int paramInt2) {
    if (paramInt1 == 0) {
      DownloadTask localDownloadTask = (DownloadTask)DownloadManagerProvider.getDownloadManager().getActiveTasks().get(paramInt2);
      if (localDownloadTask.getStatus() == 192)
        DownloadManagerProvider.getDownloadManager().cancelTaskById(localDownloadTask.getId());
      else
        DownloadManagerProvider.getDownloadManager().pauseTaskById(localDownloadTask.getId());
    }
    else {
      DownloadTask task = (DownloadTask)DownloadManagerProvider.getDownloadManager().getFinishedTasks().get(paramInt2);
      if (DownloadTask.isSuccess(task.getStatus())) {
        String savePath = task.getSavePath();
        if ((savePath != null) && (savePath.endsWith(".apk"))) {
          File file = new File(savePath);
          if (file.exists()) {
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            startActivity(localIntent);
          }
        }
      }
    }
  }

  final void refreshAdapter()
  {
    DownloadManagerProvider.getDownloadManager().clearAll();
    adapter.notifyDataSetChanged();
  }

  private void expandFirstGroup()
  {
    this.listView.post(new ExpandFirstGroupTask(this));
  }

/**
 * 下载队列的适配器
 *
 */
  public class DownloadListAdapter extends BaseExpandableListAdapter
  {
    private String[] groupTitles = { LocalizedStrings.getLocalizedString("downloading"), LocalizedStrings.getLocalizedString("downloaded") };

    public Object getChild(int paramInt1, int paramInt2)
    {
      return null;
    }

    public long getChildId(int paramInt1, int paramInt2)
    {
      return paramInt2;
    }

    public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
    {
      ViewHolder viewHolder = null;
      if (paramView == null) {
        paramView = LayoutInflater.from(DownloadActivity.this).inflate(ResourceLoader.getInstance().getIdValue2("R.layout.download_row"), null);
        viewHolder = new ViewHolder();
        viewHolder.icon = ((ImageView)paramView.findViewById(ResourceLoader.getInstance().getIdValue2("R.id.downloadImage")));
        viewHolder.titleText = ((TextView)paramView.findViewById(ResourceLoader.getInstance().getIdValue2("R.id.downloadFileTitle")));
        viewHolder.sizeText = ((TextView)paramView.findViewById(ResourceLoader.getInstance().getIdValue2("R.id.downloadFileSize")));
        viewHolder.progressBar = ((HintProgressBar)paramView.findViewById(ResourceLoader.getInstance().getIdValue2("R.id.downloadProgressBar")));
        paramView.setTag(viewHolder);
      }
      else {
        viewHolder = (ViewHolder)paramView.getTag();
      }
      DownloadTask task = (DownloadTask)getGroupRecords(paramInt1).get(paramInt2);
      viewHolder.sizeText.setText(UpdateUtils.formatSize(task.getDownloadedSize()) + "/" + UpdateUtils.formatSize(task.getTotalSize()));
      viewHolder.titleText.setText(task.getInfo().getName());
      int progressSize = task.getProgress();
      int taskSpeed = task.getLastError();
      int taskStatus = task.getStatus();
      viewHolder.progressBar.setProgress(progressSize);
      if (taskStatus == 200) {
        viewHolder.progressBar.setHintText((String)null);
        viewHolder.icon.setImageDrawable(getResources().getDrawable(ResourceLoader.getInstance().getIdValue2("R.drawable.downloaded")));
      } else if (DownloadTask.isError(taskStatus)) {
        viewHolder.progressBar.setHintText(Integer.toString(progressSize)+"%--- 下载失败");
        viewHolder.icon.setImageDrawable(getResources().getDrawable(ResourceLoader.getInstance().getIdValue2("R.drawable.download_error")));
      } else if (taskStatus == 192) {
        viewHolder.progressBar.setHintText(Integer.toString(progressSize)+"% --- "+ UpdateUtils.formatSize(taskSpeed)+"/s");
        viewHolder.icon.setImageDrawable(getResources().getDrawable(ResourceLoader.getInstance().getIdValue2("R.drawable.downloading")));
      } else if (taskStatus == 193) { 
        viewHolder.progressBar.setHintText((String)null);
        viewHolder.icon.setImageDrawable(getResources().getDrawable(ResourceLoader.getInstance().getIdValue2("R.drawable.download_pause")));
      } else if (taskStatus == 190) {
        viewHolder.progressBar.setHintText((String)null);
        viewHolder.icon.setImageDrawable(getResources().getDrawable(ResourceLoader.getInstance().getIdValue2("R.drawable.download_pending")));
      }
      return paramView;
    }

    public int getChildrenCount(int paramInt)
    {
      return getGroupRecords(paramInt).size();
    }

    public Object getGroup(int paramInt)
    {
      return null;
    }

    public int getGroupCount()
    {
      return this.groupTitles.length;
    }

    public long getGroupId(int paramInt)
    {
      return paramInt;
    }

    public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
    {
      TextView groupView = createGroupView();
      groupView.setText(this.groupTitles[paramInt] + "(" + getChildrenCount(paramInt) + ")");
      return groupView;
    }

    public boolean hasStableIds()
    {
      return true;
    }

    public boolean isChildSelectable(int paramInt1, int paramInt2)
    {
      return true;
    }

    public TextView createGroupView()
    {
      AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, 64);
      TextView groupTitles = new TextView(DownloadActivity.this);
      groupTitles.setLayoutParams(params);
      groupTitles.setGravity(19);
      groupTitles.setPadding(80, 0, 0, 0);
      groupTitles.setTextColor(-16777216);
      return groupTitles;
    }

    ArrayList<DownloadTask> getGroupRecords(int groupPosition)
    {
      ArrayList<DownloadTask> arrayList;
      if (groupPosition == 0) {
        arrayList = DownloadManagerProvider.getDownloadManager().getActiveTasks();
      } else {
        arrayList = DownloadManagerProvider.getDownloadManager().getFinishedTasks();
      }
      return arrayList;
    }
  }

  public boolean onContextItemSelected(MenuItem menuItem)
  {
    ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)menuItem.getMenuInfo();
    int selectedPosition = ExpandableListView.getPackedPositionType(expandableListContextMenuInfo.packedPosition);
    return selectedPosition == 1;
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(ResourceLoader.getInstance().getIdValue2("R.layout.download_main"));
    this.listView = ((ExpandableListView)findViewById(ResourceLoader.getInstance().getIdValue2("R.id.downloadList")));
    clearButton = (Button)findViewById(ResourceLoader.getInstance().getIdValue2("R.id.clear"));
    this.adapter = new DownloadListAdapter();
    this.listView.setAdapter(this.adapter);
    registerForContextMenu(this.listView);
    handler = new Handler();
    manager = DownloadManagerProvider.getDownloadManager();
    backView = findViewById(ResourceLoader.getInstance().getIdValue2("R.id.back_click_bg"));
    backView.setOnClickListener(new FinishClickListener(this));
    this.listView.setOnChildClickListener(new ChildClickListener(this));
    clearButton.setOnClickListener(new ButtonClickListener(this));
    expandFirstGroup();
  }

  public void onCreateContextMenu(ContextMenu menu, View paramView, ContextMenu.ContextMenuInfo menuInfo)
  {
    ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)menuInfo;
    int selectedPosition = ExpandableListView.getPackedPositionType(expandableListContextMenuInfo.packedPosition);
    if (selectedPosition == 1) {
      int size = ExpandableListView.getPackedPositionGroup(expandableListContextMenuInfo.packedPosition);
      int taskId = ExpandableListView.getPackedPositionChild(expandableListContextMenuInfo.packedPosition);
      if (size == 0) {
        DownloadTask task = (DownloadTask)DownloadManagerProvider.getDownloadManager().getActiveTasks().get(taskId);
        int status = task.getStatus();
        int i = task.getId();
        if (DownloadTask.isError(status)) {
          menu.setHeaderTitle(LocalizedStrings.getLocalizedString("download_manager_title"));
          menu.add(LocalizedStrings.getLocalizedString("download_manager_again")).setOnMenuItemClickListener(new MenuCancelAllListener(this, i));
          menu.add(LocalizedStrings.getLocalizedString("download_manager_delete")).setOnMenuItemClickListener(new MenuRemoveListener(this, task));
        } else if (status == 192) {
          menu.setHeaderTitle(LocalizedStrings.getLocalizedString("download_manager_title"));
          menu.add(LocalizedStrings.getLocalizedString("download_manager_pause")).setOnMenuItemClickListener(new MenuResumeListener(this, i));
          menu.add(LocalizedStrings.getLocalizedString("download_manager_delete")).setOnMenuItemClickListener(new MenuRestartListener(this, task));
        } else if (status == 193) {
          menu.setHeaderTitle(LocalizedStrings.getLocalizedString("download_manager_title"));
          menu.add(LocalizedStrings.getLocalizedString("download_manager_going")).setOnMenuItemClickListener(new MenuCancelListener(this, i));
          menu.add(LocalizedStrings.getLocalizedString("download_manager_delete")).setOnMenuItemClickListener(new MenuRefreshListener(this, task));
        }
      } else {
        DownloadTask task = (DownloadTask)DownloadManagerProvider.getDownloadManager().getFinishedTasks().get(taskId);
        long taskId_2 = task.getId();
        menu.setHeaderTitle(LocalizedStrings.getLocalizedString("download_manager_title"));
        menu.add(LocalizedStrings.getLocalizedString("download_manager_delete")).setOnMenuItemClickListener(new MenuClearListener(this, task));
      }
    } else if (selectedPosition == 0 && ExpandableListView.getPackedPositionGroup(expandableListContextMenuInfo.packedPosition) == 1) {
      menu.setHeaderTitle(LocalizedStrings.getLocalizedString("download_manager_title"));
      menu.add(LocalizedStrings.getLocalizedString("download_manager_clear")).setOnMenuItemClickListener(new MenuDeleteAllListener(this));
    }
  }

  protected void onPause()
  {
    this.handler.removeCallbacks(this.refreshTask);
    this.manager.clearStateHandler(this);
    finish();
    super.onPause();
  }

  protected void onResume()
  {
    this.manager.setStateHandler(this);
    super.onResume();
  }

  public void removeRecord(DownloadTask paramDownloadTask)
  {
    DownloadService localDownloadService = DownloadService.getInstance();
    if (localDownloadService != null)
      localDownloadService.cancelDownload(paramDownloadTask.getId());
    else
      manager.getStore().deleteTask(paramDownloadTask);
  }

  static class ViewHolder
  {
    ImageView icon;
    HintProgressBar progressBar;
    TextView sizeText;
    TextView titleText;
  }
}
