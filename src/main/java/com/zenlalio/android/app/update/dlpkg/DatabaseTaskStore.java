/*
 * Keeps download tasks in two in-memory lists, active and finished, each backed by a row in the
 * tasks content provider. loadTasksFromDatabase reads the rows once and drops unusable ones along
 * with their files. Later calls change the list, the row and often the file together, and
 * insertTask and markFinished pass the task to the controller's addTask. A task counts as finished
 * when DownloadTask.isSuccess accepts its status. removeFinishedTask, removeActiveTask,
 * deleteByUrl and deleteByPath act on the first match only and swallow any exception.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract;
import com.zenlalio.android.app.update.util.FileOperationController;

import java.io.File;
import java.util.ArrayList;

/**
 * Database task store
 * 
 */
public class DatabaseTaskStore implements DownloadTaskStore {
	/**
	 * Column names of the tasks table; the row id comes from the _id column.
	 */
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_FILE_ID = "file_id";
	public static final String COLUMN_FROM_URL = "from_url";
	public static final String COLUMN_FILE_PATH = "file_path";
	public static final String COLUMN_FILE_SIZE = "file_size";
	public static final String COLUMN_DOWNLOADED_SIZE = "downloaded_size";
	public static final String COLUMN_STATUS = "status";
	private DownloadController controller;
	/**
	 * getActiveTasks and getFinishedTasks return these lists themselves, so callers can change the
	 * store's state directly.
	 */
	private ArrayList<DownloadTask> activeTasks;
	private ArrayList<DownloadTask> finishedTasks;

	/**
	 * clearAll runs right after loading and deletes every loaded row and file, which empties both
	 * lists.
	 */
	public DatabaseTaskStore(DownloadController controller) {
		this.controller = controller;
		this.activeTasks = new ArrayList<DownloadTask>();
		this.finishedTasks = new ArrayList<DownloadTask>();
		loadTasksFromDatabase();
		clearAll();
	}

	/**
	 * A row is dropped when its file size is 0 or less, its status is STATUS_IDLE or
	 * STATUS_RUNNING, or it has no save path. Its file is deleted at once and its row after the
	 * cursor closes. Other rows go to finishedTasks for a 2xx status and to activeTasks otherwise,
	 * each inserted at index 0, so each list ends up in reverse cursor order.
	 */
	public void loadTasksFromDatabase() {
		ArrayList<Integer> invalidId = new ArrayList<Integer>();

		ContentResolver resolver = DownloadManagerProvider.getContentResolver();
		Cursor c = resolver.query(DownloadContract.Tasks.CONTENT_URI, null, null, null, null);
		try {
			// A missing column or a null cursor throws into the empty catch, which keeps only the
			// rows already read.
			int idIndex = c.getColumnIndexOrThrow("_id");
			int fileIdIndex = c.getColumnIndexOrThrow(COLUMN_FILE_ID);
			int nameIndex = c.getColumnIndexOrThrow(COLUMN_NAME);
			int typeIndex = c.getColumnIndexOrThrow(COLUMN_TYPE);
			int pathIndex = c.getColumnIndexOrThrow(COLUMN_FILE_PATH);
			int fileSizeIndex = c.getColumnIndexOrThrow(COLUMN_FILE_SIZE);
			int downloadedSizeIndex = c.getColumnIndexOrThrow(COLUMN_DOWNLOADED_SIZE);
			int statusIndex = c.getColumnIndexOrThrow(COLUMN_STATUS);
			int urlIndex = c.getColumnIndexOrThrow(COLUMN_FROM_URL);
			while (c.moveToNext()) {
				int type = c.getInt(typeIndex);
				DownloadInfo info = new DownloadInfo();
				info.setType(type);
				info.setName(c.getString(nameIndex));
				info.setUrl(c.getString(urlIndex));
				DownloadTask task = new DownloadTask();
				task.setInfo(info);

				int status = c.getInt(statusIndex);
				long fileSize = c.getLong(fileSizeIndex);
				task.setId(c.getInt(idIndex));
				task.setSavePath(c.getString(pathIndex));
				if (fileSize <= 0 || status == DownloadTask.STATUS_IDLE || status == DownloadTask.STATUS_RUNNING
						|| task.getSavePath() == null) {
					invalidId.add(task.getId());
					// When savePath is null there is no file to delete.
					if (task.getSavePath() != null) {
						File file = new File(task.getSavePath());
						file.delete();
					}
				} else {
					// Status filter
					if (DownloadTask.isSuccess(status)) {
						this.finishedTasks.add(0, task);
					} else {
						this.activeTasks.add(0, task);
					}
					// setDownloadedSize divides by totalSize: a size of 2000 followed by 500
					// downloaded gives progress 25, while the reverse order would see a total of 0
					// and give 0.
					task.setTotalSize(fileSize, false); //totalsize must be set before downloadedsize
					task.setStatus(status);
					task.setDownloadedSize(c.getLong(downloadedSizeIndex), false);
				}
			}
		} catch (Exception e) {

		} finally {
			if (c != null) {
				c.close();
			}
		}
		if (invalidId.size() > 0) {
			// One client serves every delete; a RemoteException skips only that id.
			ContentProviderClient client = resolver.acquireContentProviderClient(DownloadContract.Tasks.CONTENT_URI);
			for (int id : invalidId) {
				try {
					client.delete(DownloadContract.Tasks.buildTaskUri(id, false), null, null);
				} catch (RemoteException e) {
				}
			}
			client.release();
		}
	}

	@Override
	public ArrayList<DownloadTask> getAllTasks() {
		ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
		tasks.addAll(finishedTasks);
		tasks.addAll(activeTasks);
		return tasks;
	}

	@Override
	public ArrayList<DownloadTask> getFinishedTasks() {
		return this.finishedTasks;
	}

	@Override
	public ArrayList<DownloadTask> getActiveTasks() {
		return this.activeTasks;
	}

	@Override
	public void markFinished(DownloadTask task) {
		if (DownloadTask.isSuccess(task.getStatus())) {
			// Remove the task from active list
			this.activeTasks.remove(task);
			//Add to the finished lists
			this.finishedTasks.add(task);
			String path = task.getSavePath();
			// Get the executed name
			String executedPath = path.substring(0, path.lastIndexOf('.'));
			File file = new File(path);
			file.renameTo(new File(executedPath));
			task.setSavePath(executedPath);
			ContentValues values = new ContentValues();
			values.put(COLUMN_FILE_PATH, executedPath);
			DownloadManagerProvider.getContentResolver().update(task.getUri(), values, null, null);
		} else if (task.getStatus() == DownloadTask.ERROR_REDIRECT_LIMIT) {
			deleteTask(task);
		}
		controller.addTask(task);
	}

	/**
	 * Stores the info's size in file_id but writes no status. Takes the row id from the last
	 * segment of the returned Uri, appends the task to activeTasks and tells the controller.
	 * parseInt throws if that segment isn't numeric; otherwise the result is true.
	 */
	@Override
	public boolean insertTask(DownloadTask task) {
		ContentResolver resolver = DownloadManagerProvider.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(COLUMN_FILE_ID, task.getInfo().getSize());
		values.put(COLUMN_NAME, task.getInfo().getName());
		values.put(COLUMN_FILE_PATH, task.getSavePath());
		values.put(COLUMN_FROM_URL, task.getInfo().getUrl());
		values.put(COLUMN_DOWNLOADED_SIZE, task.getDownloadedSize());
		values.put(COLUMN_FILE_SIZE, task.getTotalSize());
		values.put(COLUMN_TYPE, task.getInfo().getType());
		Uri uri = resolver.insert(DownloadContract.Tasks.CONTENT_URI, values);
		task.setId(Integer.parseInt(uri.getLastPathSegment()));
		activeTasks.add(task);
		controller.addTask(task);
		return true;
	}

	/**
	 * Progress under 100 means the task is active and its file is deleted; otherwise it leaves
	 * finishedTasks and its file is kept. The row is deleted either way.
	 */
	@Override
	public void deleteTask(DownloadTask task) {
		// Remove from lists
		if (task.getProgress() < 100) {
			this.activeTasks.remove(task);
			// Remove the record and remove the file
			File file = new File(task.getSavePath());
			file.delete();
		} else {
			this.finishedTasks.remove(task);
		}

		// Remove from database
		DownloadManagerProvider.getContentResolver().delete(DownloadContract.Tasks.buildTaskUri(task.getId(), false), null, null);
	}

	@Override
	public void clearFinished() {
		if (this.finishedTasks.size() > 0) {
			FileOperationController controller = new FileOperationController();
			ContentResolver resolver = DownloadManagerProvider.getContentResolver();

			for (DownloadTask f : this.finishedTasks) {
				resolver.delete(DownloadContract.Tasks.buildTaskUri(f.getId(), false), null, null);
				controller.deleteFile(f.getSavePath());
			}
			// Cleared once after the loop, so the iteration never sees the list change.
			this.finishedTasks.clear();
		}
	}
	
	@Override
	public void removeFinishedTask(DownloadTask task) {
		try {
			if (this.finishedTasks.size() > 0) {
				FileOperationController controller = new FileOperationController();
				ContentResolver resolver = DownloadManagerProvider.getContentResolver();

				for (DownloadTask f : this.finishedTasks) {
					if (f.equals(task)) {
						resolver.delete(DownloadContract.Tasks.buildTaskUri(f.getId(), false), null, null);
						controller.deleteFile(f.getSavePath());
						// The break right after remove leaves the for-each before its iterator
						// advances, which would throw ConcurrentModificationException.
						this.finishedTasks.remove(f);
						break;
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Unlike removeFinishedTask, leaves the file on disk.
	 */
	@Override
	public void removeActiveTask(DownloadTask task) {
		try {
			if (this.activeTasks.size() > 0) {
				ContentResolver resolver = DownloadManagerProvider.getContentResolver();

				for (DownloadTask f : this.activeTasks) {
					if (f.equals(task)) {
						resolver.delete(DownloadContract.Tasks.buildTaskUri(f.getId(), false), null, null);
						this.activeTasks.remove(f);
						break;
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Matches on type and URL, finished tasks first: state 1 with that task's id, then 2 for an
	 * active match, else 0 with task id 0.
	 */
	@Override
	public DownloadQueryResult queryTaskState(DownloadInfo task) {
		DownloadQueryResult result = new DownloadQueryResult();
		for (DownloadTask f : this.finishedTasks) {
			if (f.getInfo().getType() == task.getType() && f.getInfo().getUrl().equals(task.getUrl())) {
				result.setTaskId(f.getId());
				result.setState(1);
				return result;
			}
		}
		for (DownloadTask t : this.activeTasks) {
			if (t.getInfo().getType() == task.getType() && t.getInfo().getUrl().equals(task.getUrl())) {
				result.setTaskId(t.getId());
				result.setState(2);
				return result;
			}
		}
		result.setState(0);
		return result;
	}

	/**
	 * Both loops share one try, so an exception in the finished part skips the active part.
	 */
	@Override
	public void clearAll() {
		try {
			FileOperationController controller = new FileOperationController();
			ContentResolver resolver = DownloadManagerProvider.getContentResolver();
			if (this.finishedTasks != null && this.finishedTasks.size() > 0) {
				for (DownloadTask f : this.finishedTasks) {
					resolver.delete(DownloadContract.Tasks.buildTaskUri(f.getId(), false), null, null);
					controller.deleteFile(f.getSavePath());
				}
				this.finishedTasks.clear();
			}

			if (this.activeTasks != null && this.activeTasks.size() > 0) {
				for (DownloadTask t : this.activeTasks) {
					resolver.delete(DownloadContract.Tasks.buildTaskUri(t.getId(), false), null, null);
					controller.deleteFile(t.getSavePath());
				}
				this.activeTasks.clear();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Searches finishedTasks only; an active task with this URL stays.
	 */
	@Override
	public void deleteByUrl(String url) {
		try {
			if (this.finishedTasks.size() > 0) {
				FileOperationController controller = new FileOperationController();
				ContentResolver resolver = DownloadManagerProvider.getContentResolver();

				for (DownloadTask f : this.finishedTasks) {
					if (f.getInfo().getUrl().equals(url)) {
						resolver.delete(DownloadContract.Tasks.buildTaskUri(f.getId(), false), null, null);
						controller.deleteFile(f.getSavePath());
						this.finishedTasks.remove(f);
						break;
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Matches the exact save path string, in finished tasks only.
	 */
	@Override
	public void deleteByPath(String path) {
		try {
			if (this.finishedTasks.size() > 0) {
				FileOperationController controller = new FileOperationController();
				ContentResolver resolver = DownloadManagerProvider.getContentResolver();

				for (DownloadTask f : this.finishedTasks) {
					if (f.getSavePath().equals(path)) {
						resolver.delete(DownloadContract.Tasks.buildTaskUri(f.getId(), false), null, null);
						controller.deleteFile(f.getSavePath());
						this.finishedTasks.remove(f);
						break;
					}
				}
			}
		} catch (Exception e) {
		}

	}
}
