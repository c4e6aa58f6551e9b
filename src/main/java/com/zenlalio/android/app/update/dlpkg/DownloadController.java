/*
 * Declares the operations the download code uses to create, run, pause, cancel, remove and list
 * tasks, attach or detach state handlers and reach the backing store. The shown store and tasks
 * call only addTask, after a task is stored, finished or makes progress.
 */
package com.zenlalio.android.app.update.dlpkg;

import java.util.ArrayList;

public interface DownloadController {

	public void createTask(DownloadInfo info);

	public void addTask(DownloadTask task);

	public void removeTask(DownloadTask task);

	public void cancelTaskById(int id);

	public ArrayList<DownloadTask> getAllTasks();

	public ArrayList<DownloadTask> getActiveTasks();

	public ArrayList<DownloadTask> getFinishedTasks();

	public void setStateHandler(DownloadStateHandler handler);

	public void clearAll();

	public void clearStateHandler(DownloadStateHandler handler);

	public void release();

	public DownloadTaskStore getStore();

	public void updateTask(DownloadTask task);

	public void removeTaskById(int id);

	public void pauseTaskById(int id);

	public void removeTaskByUrl(String url);

	public void removeTaskByPath(String path);

	public void removeTasksByStatus(int status);

	public void findTaskByUrl(String md5);
}
