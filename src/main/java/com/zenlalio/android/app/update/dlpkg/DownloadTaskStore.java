/*
 * Contract for keeping download tasks split into active and finished sets, with insert, finish,
 * delete and lookup by task, URL or path. FILTER_FINISHED and FILTER_ACTIVE use the same numbers,
 * 1 and 2, that queryTaskState reports for those states.
 */
package com.zenlalio.android.app.update.dlpkg;

import java.util.ArrayList;

public interface DownloadTaskStore {
	// Filter
	public static final int FILTER_ALL = 0;
	public static final int FILTER_FINISHED = 1;
	public static final int FILTER_ACTIVE = 2;

	public ArrayList<DownloadTask> getAllTasks();

	public ArrayList<DownloadTask> getFinishedTasks();

	public ArrayList<DownloadTask> getActiveTasks();

	public void markFinished(DownloadTask taskInfo);

	public boolean insertTask(DownloadTask taskInfo);

	public void deleteTask(DownloadTask taskInfo);

	public DownloadQueryResult queryTaskState(DownloadInfo taskInfo);

	public void clearFinished();

	public void removeFinishedTask(DownloadTask taskInfo);
	
	public void removeActiveTask(DownloadTask taskInfo);

	public void clearAll();

	public void deleteByUrl(String url);

	public void deleteByPath(String path);
}
