package com.zenlalio.android.app.update.dlpkg;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenlalio.android.app.update.localization.LocalizedStrings;
import com.zenlalio.android.app.update.util.FileOperationController;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadManagerImpl
  implements DownloadController
{
  private Context context;
  private ArrayList<DownloadStateHandler> observers;
  private DownloadTaskStore store;

  public DownloadManagerImpl(Context paramContext)
  {
    this.context = paramContext;
    this.observers = new ArrayList();
    this.store = new DatabaseTaskStore(this);
  }

  public void clearAll()
  {
    this.store.clearFinished();
  }

  public synchronized void clearStateHandler(DownloadStateHandler paramDownloadStateHandler)
  {
    this.observers.remove(paramDownloadStateHandler);
  }

  public void createTask(DownloadInfo downloadInfo)
  {
    try
    {
      DownloadQueryResult result = this.store.queryTaskState(downloadInfo);

      switch (result.getState())
      {
      case 0:
    	startDownloadService(downloadInfo);
        return;
      case 1:
        DownloadManagerProvider.getDownloadManager().removeTaskByPath(downloadInfo.getUrl());
        startDownloadService(downloadInfo);
        return;
      case 2:
        if ((downloadInfo.isInstallable()) && (!downloadInfo.isCancelled()))
        {
          Toast.makeText(this.context, LocalizedStrings.getLocalizedString("download_toast_downloading"), Toast.LENGTH_SHORT).show();
        }
        pauseTaskById(result.getTaskId());
      }
    }
    catch (Exception localException)
    {
    }
  }

  public void startDownloadService(DownloadInfo info){
	  try
	    {
	      if ((info.isInstallable()) && (!info.isCancelled()))
	      {
	        Toast.makeText(this.context, LocalizedStrings.getLocalizedString("download_toast_loadqueue"), Toast.LENGTH_SHORT).show();
	      }
	      Intent localIntent = new Intent(this.context, DownloadService.class);
	      localIntent.setAction("add_to_download");
	      localIntent.putExtra("download_entry", new com.google.gson.Gson().toJson(info));
	      this.context.startService(localIntent);
	    }
	    catch (Exception localException)
	    {
	    }
  }
  
  public ArrayList<DownloadTask> getAllTasks()
  {
    return this.store.getAllTasks();
  }

  public ArrayList<DownloadTask> getFinishedTasks()
  {
    return this.store.getFinishedTasks();
  }

  public ArrayList<DownloadTask> getActiveTasks()
  {
    return this.store.getActiveTasks();
  }

  public DownloadTaskStore getStore()
  {
    return this.store;
  }

  public void cancelTaskById(int paramInt)
  {
    Intent localIntent = new Intent(this.context, DownloadService.class);
    localIntent.setAction("pause_download");
    localIntent.putExtra("download_id", paramInt);
    this.context.startService(localIntent);
  }

  public void pauseTaskById(int paramInt)
  {
    Intent localIntent = new Intent(this.context, DownloadService.class);
    localIntent.setAction("resume_download");
    localIntent.putExtra("download_id", paramInt);
    this.context.startService(localIntent);
  }

  public void removeTasksByStatus(int paramInt)
  {
  }

  public void release()
  {
    try
    {
      ArrayList localArrayList = DownloadManagerProvider.getDownloadManager().getActiveTasks();
      if ((localArrayList != null) && (localArrayList.size() > 0))
      {
        int i = localArrayList.size();
        for (int j = 0; j < i; j++)
        {
          DownloadTask localDownloadTask = (DownloadTask)localArrayList.get(j);
          if (localDownloadTask == null)
            continue;
          int k = localDownloadTask.getStatus();
          if ((k != 195) || (localDownloadTask.getInfo().isCancelled()))
            continue;
          pauseTaskById(localDownloadTask.getId());
        }
      }
    }
    catch (Exception localException)
    {
    }
    return;
  }

  public void removeTask(DownloadTask paramDownloadTask)
  {
    this.store.removeFinishedTask(paramDownloadTask);
  }

  public void removeTaskById(int paramInt)
  {
    Intent localIntent = new Intent(this.context, DownloadService.class);
    localIntent.setAction("cancel_download");
    localIntent.putExtra("download_id", paramInt);
    this.context.startService(localIntent);
  }

  public void removeTaskByPath(String paramString)
  {
    this.store.deleteByUrl(paramString);
  }

  public void removeTaskByUrl(String paramString)
  {
    DownloadManagerProvider.getDownloadManager().findTaskByUrl(paramString);
    new FileOperationController(this.context).deleteFile(paramString);
  }

  public void findTaskByUrl(String paramString)
  {
    this.store.deleteByPath(paramString);
  }

  public void updateTask(DownloadTask paramDownloadTask)
  {
    this.store.removeActiveTask(paramDownloadTask);
  }

  public synchronized void addTask(DownloadTask paramDownloadTask)
  {
    Iterator localIterator = this.observers.iterator();
    while (localIterator.hasNext())
    {
      DownloadStateHandler localDownloadStateHandler = (DownloadStateHandler)localIterator.next();
      if (localDownloadStateHandler.getAction() == 1)
        localDownloadStateHandler.handleTask(paramDownloadTask);
      else if (DownloadTask.isSuccess(paramDownloadTask.getStatus()))
        localDownloadStateHandler.handleTask(paramDownloadTask);
    }
  }

  public synchronized void setStateHandler(DownloadStateHandler paramDownloadStateHandler)
  {
    observers.add(paramDownloadStateHandler);
  }
}
