package com.zenlalio.android.app.update.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	static final int BUFFER_SIZE = 8192;
	
	public static void zipFile(String zipFileName, String inputFile, String password) throws Exception {

		zipFile(zipFileName, new File(inputFile),password);

	}

	public static void zipFile(String zipFileName, String inputFile) throws Exception {

		zipFile(zipFileName, new File(inputFile),null);

	}

	/**
	 * 压缩文件和文件夹
	 * 
	 * @param zipFileName
	 *            输出的压缩文件名
	 * @param inputFile
	 *            输入一个文件或文件夹
	 */
	public static void zipFile(String zipFileName, File inputFile, String password) throws Exception {

		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));

		addToZip(out, inputFile, "",password);

		out.close();

	}

	public static void addToZip(ZipOutputStream out, File f, String baseDirName, String password) throws Exception {

		if (f.isDirectory()) {

			File[] fl = f.listFiles();

			out.putNextEntry(new ZipEntry(baseDirName + "/"));
			baseDirName = baseDirName.length() == 0 ? "" : baseDirName + "/";
			for (int i = 0; i < fl.length; i++) {
				addToZip(out, fl[i], baseDirName + fl[i].getName(),password);
			}

		} else {
			out.putNextEntry(new ZipEntry(baseDirName));
			FileInputStream in = new FileInputStream(f);
			
			if (password != null && !password.trim().equals("")) {
				// password-protected content is not written
			} else {
				int b;

				while ( (b = in.read()) != -1) {
					out.write(b);
				}
				in.close();
				
			}

		}

		f.delete();

	}

	/**
	 * 仅压缩单个文件，输出的zip包里只有一个文件
	 * 
	 * @param zipFileName
	 *            zip包的文件名称
	 * @param fileName
	 *            被压缩的文件名称
	 */
	public static void compressSingleFile(String zipFileName, String fileName) {

		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));

			File file = new File(fileName);
			out.putNextEntry(new ZipEntry(file.getName()));
			FileInputStream fi = new FileInputStream(file);

			int b;
			while ((b = fi.read()) != -1) {
				out.write(b);
			}
			fi.close();
			out.close();

		} catch (Exception e) {

		}
	}

	public static void unzipFile(String zipFileName, String unzipFilePath) throws Exception {

		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileName));
		
		extractStream(zipIn,unzipFilePath,null);
	
	}

	/**
	 * 解压缩文件
	 * @param zipFileName
	 * @param unzipFilePath
	 * @throws Exception
	 */
	public static void unzipFile(String zipFileName, String unzipFilePath,String password) throws Exception {

		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFileName));
		
		extractStream(zipIn,unzipFilePath,password);
	
	}
	
	
	/**
	 * 
	 * @param zipFile
	 * @param unzipFilePath
	 * @throws Exception
	 */
	public static void unzipFile(File zipFile, String unzipFilePath,String password) throws Exception {

		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile));
		extractStream(zipIn,unzipFilePath,password);
	
	}


	/**
	 * 
	 * @param zipIn zip输入管道流
	 * @param unzipFilePath 解压文件目标路径
	 * @param password 文件密码
	 * @throws Exception
	 */
	public static void extractStream(ZipInputStream zipIn,String unzipFilePath,String password) throws Exception {

		FileOutputStream fileOut = null;
		try {
		ZipEntry entry;
		
		while ((entry = zipIn.getNextEntry()) != null) {

			if (entry.isDirectory()) {

				String name = entry.getName();
				name = name.substring(0, name.length() - 1);
				File dirFile = resolveEntryFile(unzipFilePath, name);
				dirFile.mkdirs();

			} else {

				File f = resolveEntryFile(unzipFilePath, entry.getName());
				f.getParentFile().mkdirs();
				f.createNewFile();
				fileOut = new FileOutputStream(f);
				
				int b;
				
				if (password != null && !password.trim().equals("")) {
					// password-protected entries are not extracted
				} else {
					while ( (b = zipIn.read()) != -1) {
						fileOut.write(b);
					}
					fileOut.close();
					
				}
			}

		}
		zipIn.close();
		} catch (IOException e) {
			throw new Exception("解压读取文件失败");
			
		} catch (Exception e) {
			throw new Exception("解压文件密码异常");
			
		}finally{

			zipIn.close();
			if (fileOut != null) {
				fileOut.flush();
				fileOut.close();
			}
		}
		
	}

	private static File resolveEntryFile(String unzipFilePath, String name) throws IOException {
		File target = new File(unzipFilePath + File.separator + name);
		String basePath = new File(unzipFilePath + File.separator).getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target directory: " + name);
		}
		return target;
	}

	/**
	 * 将zip文本内容读取到字符串中
	 * @param zipIn
	 * @throws Exception
	 */
	public static String readZipText(ZipInputStream zipIn) throws Exception {
		StringBuffer buffer = new StringBuffer();
		ZipEntry entry = null;
		
		try {
		while ((entry = zipIn.getNextEntry()) != null) {

			if (entry.isDirectory()) {

				
			} else {
				
				BufferedReader bf=new BufferedReader(new InputStreamReader(zipIn,"UTF-8"));
				String line= null;
				
				while((line = bf.readLine()) != null) {

					buffer.append(line);
				}
				

			}

		}
		zipIn.close();
		}catch (IOException e) {
			throw new Exception("解压读取文件失败");
			
		} catch (Exception e) {
			throw new Exception("解压文件异常");
			
		}finally{
			zipIn.close();

		}
		return buffer.toString();
	}
	
	/**
	 * 将zip源提取到文件
	 * @param zipIn
	 * @param targetFilePath
	 * @throws Exception
	 */
	public static void extractToFile(ZipInputStream zipIn,String targetFilePath) throws Exception {
		File fileOut = new File(targetFilePath);
		FileOutputStream fo = new FileOutputStream(fileOut);
		ZipEntry entry;
		int b;
		try {
			while ((entry = zipIn.getNextEntry()) != null) {
				if (entry.isDirectory()) {
				} else {
					while ( (b = zipIn.read()) != -1) {
						fo.write(b);
					}
					fo.close();
				}
			}
			zipIn.close();
			
		} catch (IOException e) {
			throw new Exception("解压读取文件失败");
			
		} catch (Exception e) {
			throw new Exception("解压文件异常");
			
		}finally{
			zipIn.close();
			fo.flush();
			fo.close();

		}
			
	}

	public static void main(String temp[])

	{
		try {
			compressSingleFile("D:\\3.zip", "D:\\3.txt");
		} catch (Exception e) {

		}

	}
	
}
