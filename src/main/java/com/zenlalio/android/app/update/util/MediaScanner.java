/*
 * Lists the immediate entries of one directory and sorts them into image, plain text, audio, video
 * and SMIL lists by file extension. scanDirectory maps each extension to a MIME type through
 * Android's MimeTypeMap, wraps the name, path and type in a FileEntry, and appends it to the
 * matching list of a fresh MediaFiles. Subdirectories are not descended into.
 */
package com.zenlalio.android.app.update.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;

public class MediaScanner {

	// 扫描指定路径下的媒体文件并分类
	public MediaFiles scanDirectory(String path) {
		MediaFiles mediaFiles = new MediaFiles();

		File file = new File(path);
		// listFiles returns null when the path is not a readable directory, and the method then
		// returns an empty MediaFiles instead of failing.
		File[] files = file.listFiles();
		if (files == null) {
			return mediaFiles;
		}

		for (int i = 0; i < files.length; i++) {
			File newFile = files[i];
			FileEntry entry = new FileEntry();
			// The extension is the text after the last dot, or the whole name when there is no dot
			// (lastIndexOf gives -1, plus 1 is 0). "clip.mp4" gives "mp4", and "README" gives
			// "README".
			String extStr = newFile.getName().substring(
					newFile.getName().lastIndexOf(".") + 1);
			String mimeType = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(extStr);
			entry.setName(newFile.getName());
			entry.setPath(newFile.getPath());
			if (!TextUtils.isEmpty(mimeType)) {
				entry.setMimeType(mimeType);
				// Categories are tested with contains in this order. An entry with a known MIME
				// type that fits none of them, such as application/pdf, is added to no list.
				if (mimeType.contains("image/")) {
					mediaFiles.getImages().add(entry);
				} else if (mimeType.contains("text/plain")) {
					mediaFiles.getTexts().add(entry);
				} else if (mimeType.contains("audio/")) {
					mediaFiles.getAudios().add(entry);
				} else if (mimeType.contains("video/")) {
					mediaFiles.getVideos().add(entry);
				}
			} else {
				// Only extensions the MIME map does not know reach this branch. Of those, only
				// extensions containing "smil" are kept, with a fixed type.
				if (extStr.contains("smil")) {
					entry.setMimeType("application/smil");
					mediaFiles.getSmils().add(entry);
				}
			}
		}
		return mediaFiles;
	}

	// 媒体文件列表
	public class MediaFiles {
		private ArrayList<FileEntry> images = null;
		private ArrayList<FileEntry> texts = null;
		private ArrayList<FileEntry> audios = null;
		private ArrayList<FileEntry> videos = null;
		private ArrayList<FileEntry> smils = null;

		/**
		 * All five lists start empty. The getters return the live lists that scanDirectory appends
		 * to, and the setters replace a list wholesale.
		 */
		public MediaFiles() {
			this.images = new ArrayList<FileEntry>();
			this.texts = new ArrayList<FileEntry>();
			this.audios = new ArrayList<FileEntry>();
			this.videos = new ArrayList<FileEntry>();
			this.smils = new ArrayList<FileEntry>();
		}

		public ArrayList<FileEntry> getImages() {
			return images;
		}

		public ArrayList<FileEntry> getTexts() {
			return texts;
		}

		public ArrayList<FileEntry> getAudios() {
			return audios;
		}

		public ArrayList<FileEntry> getVideos() {
			return videos;
		}

		public ArrayList<FileEntry> getSmils() {
			return smils;
		}

		public void setImages(ArrayList<FileEntry> images) {
			this.images = images;
		}

		public void setTexts(ArrayList<FileEntry> texts) {
			this.texts = texts;
		}

		public void setAudios(ArrayList<FileEntry> audios) {
			this.audios = audios;
		}

		public void setVideos(ArrayList<FileEntry> videos) {
			this.videos = videos;
		}

		public void setSmils(ArrayList<FileEntry> smils) {
			this.smils = smils;
		}
	}

	// 媒体文件实体
	public class FileEntry {
		private String name;
		private String mimeType;
		private String path;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMimeType() {
			return mimeType;
		}

		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

	}
}
