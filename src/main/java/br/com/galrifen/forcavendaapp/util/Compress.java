/*
 * Builds zip archives from files on disk in three ways: one file into one archive, a list of named
 * files from one folder into an archive in another, and a fixed set of app data files into an
 * AES-256 encrypted archive. The first two copy bytes through a buffer into a java.util.zip
 * ZipOutputStream and share closeQuietly to release streams in their finally blocks. The third
 * hands the whole job to zip4j. compressZip rethrows its errors, while the other two only log
 * them.
 */
package br.com.galrifen.forcavendaapp.util;

import br.com.galrifen.forcavendaapp.dao.BaseDAO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class Compress {

	/**
	 * Read size in bytes for compressZip, used both as the copy buffer length and as the
	 * BufferedInputStream buffer size.
	 */
	static final int LENGTH_BUFFER = 4096;

	/**
	 * Ignores null and swallows close failures so the finally blocks can close every stream,
	 * including ones already closed or never opened, without masking the original outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	public static void compressZip(String zipFilePath, String filePathToCompress)
			throws IOException {
		byte[] buffer = new byte[LENGTH_BUFFER];
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		BufferedInputStream bis = null;
		try {

			fos = new FileOutputStream(zipFilePath);
			zos = new ZipOutputStream(
					new BufferedOutputStream(fos));
			FileInputStream fis = new FileInputStream(filePathToCompress);
			bis = new BufferedInputStream(fis, LENGTH_BUFFER);

			// The entry is named with only the base name, so a source such as a/b/data.txt is
			// stored as data.txt at the archive root.
			zos.putNextEntry(new ZipEntry(new File(filePathToCompress).getName()));
			int length;
			while ((length = bis.read(buffer, 0, LENGTH_BUFFER)) != -1) {
				zos.write(buffer, 0, length);
			}
			// Closing here, inside try, finishes the archive's trailing directory and flushes the
			// buffered stream so any write error surfaces as an IOException; the later
			// closeQuietly calls then find already closed streams.
			bis.close();
			zos.close();
		} catch (IOException ioe) {
			throw new IOException(ioe.getMessage());
		} finally {
			closeQuietly(bis);
			closeQuietly(zos);
			closeQuietly(fos);
		}
	}


	public static void zipFiles(String filePath, String Destplace,
								String[] nameFile, String nameZip) {

		byte[] buf = new byte[1024];
		FileOutputStream fos = null;
		ZipOutputStream out = null;
		FileInputStream in = null;

		try {
			String outFilename = nameZip;

			fos = new FileOutputStream(Destplace + "/" + outFilename);
			out = new ZipOutputStream(fos);

			for (int i = 0; i < nameFile.length; i++) {
				File file = new File(filePath + "/" + nameFile[i]);
				// Names that do not exist under filePath are skipped silently, so the archive may
				// hold fewer entries than nameFile, or none.
				if (file.exists()) {
					in = new FileInputStream(filePath + "/"
							+ nameFile[i]);

					out.putNextEntry(new ZipEntry(nameFile[i]));
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					out.closeEntry();
					in.close();
				}

			}
			out.close();
		} catch (IOException e) {
			Util.LogsErros(Compress.class, e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			closeQuietly(fos);
		}

	}

	public static void zipFilesPassWord() {
		try {
			String path = Util.storegaDirectory()+ File.separator+ "/.Quantum";
			if (Util.config_multiloja) {
				if (Util.config_loja1) {
					path = Util.storegaDirectory() + File.separator + "/.Quantum/loja1";
				} else if (Util.config_loja2) {
					path = Util.storegaDirectory() + File.separator + "/.Quantum/loja2";
				} else {
					path = Util.storegaDirectory() + File.separator + "/.Quantum/loja3";
				}
			}


			String arquivoZipar = path + "/QuantumDados.zip";
			ZipFile zipFile = new ZipFile(arquivoZipar);

			ArrayList<File> filesToAdd = new ArrayList<File>();

			File fileToEnvio = new File(path + "/dados.txt");
			if (fileToEnvio.exists()){
				filesToAdd.add(fileToEnvio);
			}

			File fileToBackUp = new File(BaseDAO.PATH_DATABASE);
			if (fileToBackUp.exists()){
				filesToAdd.add(fileToBackUp);
			}

			File fileToLogErros = new File(path +"/LogsErros.txt");
			if (fileToLogErros.exists()){
				filesToAdd.add(fileToLogErros);
			}

			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
			parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			parameters.setPassword("ZIP_PASSWORD_PLACEHOLDER");

			zipFile.addFiles(filesToAdd, parameters);
		} catch (ZipException e) {
			Util.LogsErros(Compress.class,e);
			e.printStackTrace();
		}
	}

}
