/*
 * Static helpers shared across the app: file copying and unique naming, asset lookup that prefers
 * files in an external directory over the packaged assets, network and storage checks, hashing and
 * hex output, bitmap download with a copy saved to disk, and small UI helpers that post toasts and
 * error dialogs to the UI thread. Checked exceptions in several helpers are rethrown through
 * sneakyThrow, so callers see them unwrapped and without throws clauses.
 */
package com.ixtenix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Toast;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.core.EngineComponent;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.funnetworks.util.HttpUtil;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class AppUtils {
	
	public final static String CLASS_NAME = AppUtils.class.getName();
	public static final Random RANDOM = new Random();
	
	public static void showToast(Activity context, String msg) {
		// Posts the toast through runOnUiThread, so it may be called from any thread.
		context.runOnUiThread(new ShowToastTask(context, msg));
	}
	
	public static void copyFile(File src, File dst) {
		try {
			// The destination is created if missing; FileOutputStream then truncates it, so an
			// existing file is overwritten.
			if(!dst.exists()) {
				dst.createNewFile();
			}
			
			FileChannel inChannel = null, outChannel = null;
			
			try {
				inChannel = new FileInputStream(src).getChannel();
				outChannel = new FileOutputStream(dst).getChannel();
				outChannel.transferFrom(inChannel, 0, inChannel.size());
			} finally {
				// Both channels are closed even if the transfer throws, and any failure, checked
				// or not, reaches the caller through sneakyThrow.
				if (inChannel != null)
					inChannel.close();
				if (outChannel != null)
					outChannel.close();
			}
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public static int getDuplicateIndex(File f) {
		// 1 means the name is free; it is returned when f does not exist or its directory is
		// missing.
		int dupCount = 1;
		
		if(f.exists()) {
			File dir = f.getParentFile();
			if(dir.exists()) {
				String fileName = f.getName();
				int i = fileName.lastIndexOf('.');
				// A name with no dot gets an empty extension, so "notes" is probed as "notes(2)",
				// "notes(3)" and so on.
				if(i < 0) i = fileName.length();
				String ext = fileName.substring(i);
				
				dupCount = 2;
				fileName = fileName.substring(0, i);
				
				// first "name(n).ext" with n >= 2 that does not exist yet
				while(new File(dir, fileName + "(" + dupCount + ")" + ext).exists()) {
					dupCount++;
				}
			}
		}
		
		return dupCount;
	}
	
	/**
	 * Returns f unchanged when free, otherwise a file in the same directory with the first free
	 * index before the extension: if photo.jpg and photo(2).jpg exist, getDuplicateIndex gives 3
	 * and the result is photo(3).jpg. The file itself is not created.
	 */
	public static File getUniqueFile(File f) {
		File dir = f.getParentFile();
		String fileName = f.getName();
		int dupCount = getDuplicateIndex(f);
		
		if(dupCount != 1) {
			int i = fileName.lastIndexOf('.');
			if(i < 0) i = fileName.length();
			String ext = fileName.substring(i);
			
			fileName=fileName.substring(0, i) + "(" + dupCount + ")";
			f = new File(dir, fileName + ext);
		}
		
		// mkdir creates only the last directory level, not missing parents.
		if(!dir.exists()) dir.mkdir();
		
		return f;
    }
    
    public static String[] listAssets(File externalAssetsDir, AssetManager internalAssetManager, String path) {
        return listAssets(externalAssetsDir, internalAssetManager, path, null);
    }

    /**
     * Lists the entries of path, first in externalAssetsDir and, if that gives nothing, in the
     * packaged assets; throws a RuntimeException when both are empty or fail.
     */
    public static String[] listAssets(File externalAssetsDir, AssetManager internalAssetManager, String path, FilenameFilter filter) {
        String[] list = null;

        // One trailing slash is dropped so "sounds/" and "sounds" name the same folder in both
        // stores.
        if(path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        try {
            File dir = new File(externalAssetsDir, path);
            
            list = dir.list(filter);
            
            if(list == null || list.length == 0) {
                // A missing or empty external folder throws so the catch falls back to the
                // packaged assets.
                throw new RuntimeException("Asset doesn't exist: " + dir.getAbsolutePath());
            }
            
            for(int i = 0; i < list.length; i++) {
				// The ".sd" suffix of external files is removed, so "a.png.sd" is listed as
				// "a.png"; the filter saw the names before this change, and the list is sorted
				// after it.
				list[i] = list[i].replace(".sd", "");
			}
            
            Arrays.sort(list);
        } catch(Exception e) {
            try {
                list = internalAssetManager.list(path);

                if(list.length == 0) {
                    throw new IOException("No assets in internal storage for path: " + path);
                }

                if(filter != null) {
                    List<String> asstList = new LinkedList<String>();

                    for(int i = 0; i < list.length; i++) {
                        // AssetManager has no filter support, so names are filtered by hand with a
                        // null directory; a filter that reads its dir argument must allow null.
                        if(filter.accept(null, list[i])) {
                            asstList.add(list[i]);
                        }
                    }

                    // This list keeps the order AssetManager returns and is not sorted.
                    list = asstList.toArray(new String[0]);
                }
            } catch(Exception f) {
                throw new RuntimeException(f);
            }
        }

        return list;
    }

    public static InputStream openAsset(File externalAssetsDir, AssetManager internalAssetManager, String path) {
        InputStream in;

        // Collapses doubled slashes, e.g. "sounds//a.mp3" becomes "sounds/a.mp3"; one pass merges
        // pairs only, so "///" becomes "//".
        path = path.replace("//", "/");

        try {
            // Lookup order is the external file with ".sd" appended, then the plain external file,
            // then the packaged asset; only the last failure reaches the caller.
            File file = new File(externalAssetsDir, path + ".sd");
            in = new FileInputStream(file);
        } catch(Exception e) {
            try {
                File file = new File(externalAssetsDir, path);
                in = new FileInputStream(file);
            } catch(Exception f) {
                try {
                    in = internalAssetManager.open(path);
                } catch(Exception g) {
                    throw sneakyThrow(g);
                }
            }
        }

        return in;
    }
	
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		
		// A network that is still connecting counts as available.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
	
	public static String sha1Hex(String msg) {
		String digest = "";
		
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// ISO-8859-1 maps every char to one byte, unmappable ones to '?', so msg.length()
			// equals the byte count.
			md.update(msg.getBytes("iso-8859-1"), 0, msg.length());
				
			byte[] sha1hash = md.digest();
			
			StringBuilder dest = new StringBuilder();
			
			for(int i = 0; i < sha1hash.length; i++) {
				byte x = (byte)((sha1hash[i] >>> 4) & 0x0f);
				
				int j = 0;
				
				// high nibble first, then low nibble
				while(true) {
					// Nibbles 10 to 15 map to 'a' to 'f' and 0 to 9 to digits, so the byte 0xA3
					// gives "a3".
					if(x < 0 || x > 9) {
						dest.append((char)(x - 10 + 'a'));
					} else {
						dest.append((char)(x + '0'));
					}
					
					x = (byte)(sha1hash[i] & 0x0f);
					
					// The loop body runs exactly twice: j is 0 at the first check and 1 at the
					// second, which breaks.
					if(j++ > 0) break;
				}
			}
			
			digest = dest.toString();
		} catch(Exception e) {
		}
			
		// Returns an empty string if SHA-1 is unavailable or the encoding fails.
		return digest;
	}
	
	public static String getDeviceId(Context context) {
		return com.ixtenix.funnetworks.util.DensityUtil.getDeviceId(context);
	}
	
	public static String getDeviceInfo(Context context) {
		return com.ixtenix.funnetworks.util.DensityUtil.getDeviceInfo(context);
	}
	
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);		
	}
	
	public static boolean isDeviceRooted() {
		// Reports rooted when an su binary exists at either of two system locations.
		File f = new File("/system/bin/su");
		
		if(!f.exists()) {
			f = new File("/system/xbin/su");
			return f.exists();
		}
		
		return true;
	}
	
	
	public static boolean fileExists(String file) {
		return fileExists(file, false);
	}
	
	
	public static boolean fileExists(String file, boolean isAsset) {
		
		String assetPath = file;
				
		if(isAsset) {
			// Plain concatenation: the assets path must end with a separator or file must start
			// with one.
			assetPath = TalkingFriendsApplication.getAssetsPath() + assetPath;
		}
	
		File f = new File(assetPath);
		
		return f.exists();
	}
	
	public static Bitmap downloadBitmap(String url, String imgPath, int destWidth, int destHeight) {
		try {
			Bitmap retVal = null;
			HttpResponse response = HttpUtil.executeGet(url);
			
			if(response != null) {
				
				// Only 404 is treated as an error here; other status codes go on to read the body.
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					throw new HttpException(response.getStatusLine().getReasonPhrase());
				}
				
				InputStream inputStream = response.getEntity().getContent();
				File f = new File(imgPath);
				
				// If the parent folder is missing and cannot be created, nothing is written and
				// null is returned; null is also returned when executeGet gives no response.
				if(f.getParentFile().exists() || f.getParentFile().mkdirs()) {
					    
					try {
						int i = -1;
						int len = 1024;
						byte[] buff = new byte[len];
						
						FileOutputStream fos = new FileOutputStream(imgPath);
						ByteArrayOutputStream baos = new ByteArrayOutputStream(len);
						
						// Each chunk goes both to the file and to memory, so the image is kept on
						// disk while the bitmap is decoded from the in-memory copy.
						while((i = inputStream.read(buff)) > 0) {
							fos.write(buff, 0, i);
							baos.write(buff, 0, i);
						}
						
						inputStream.close();
						fos.flush();
						fos.close();
						baos.flush();
						baos.close();
						
						ByteArrayInputStream bis = new ByteArrayInputStream(baos.toByteArray());
						retVal = com.ixtenix.funnetworks.util.BitmapUtil.decodeScaledBitmap(bis, null, destWidth, destHeight);
						bis.close();
						
					} catch(Exception e) {
						StringBuilder msg = new StringBuilder()
							.append("Error - URL: '")
							.append(url)
							.append("'");
						// No partial image is left, and the caller gets the error.
						f.delete();
						throw new IOException(msg.toString(), e);
					}
				}
			}
			
			return retVal;
		} catch(Throwable t) {
			// Any failure, including the IOException built above, reaches the caller unchecked
			// through sneakyThrow.
			throw sneakyThrow(t);
		}
	}
	
		
	public static boolean isSdCardMounted() {
		boolean retVal = false;
		
		String state = Environment.getExternalStorageState();
		
		// A read-only mount counts as not mounted, so callers that write to the card get false.
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			retVal = true;
		} else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		}
		
		return retVal;
	}
	
	
	public static void showSdCardMissingToast(Activity context) {
		Toast.makeText(context, context.getString(R.string.sd_card_missing), Toast.LENGTH_LONG).show();
	}
	
	
	public static void showErrorOnUiThread(Activity context, String msg) {
		// Posts the dialog to the UI thread, so it may be called off the UI thread.
		context.runOnUiThread(new ShowErrorDialogTask(context, msg));		
	}
	
	
	public static AlertDialog showErrorDialog(Activity context, String msg) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
			
		dlg.setMessage(msg);
		// The neutral OK button only dismisses the dialog.
		dlg.setNeutralButton(R.string.ok, new DismissDialogListener());
		
		return dlg.show();			
	}
	
	
	public static String toHex(byte[] b){
		Formatter f = new Formatter();
		
		// Formatter treats a negative byte as unsigned, so -1 gives "ff" and every byte gives
		// exactly two lowercase hex digits.
		for(byte t : b) f.format("%02x", t);
            
        return f.toString();
	}
	
	
	public static void adjustDialogWidth(Dialog dialog, Context context) {
		// The width is set only when MainProxy is ready and the scaleFactor resource is exactly
		// "1.0"; otherwise the dialog keeps its layout.
		if (MainProxy.isReady) {
			
			String scaleFactor = context.getString(R.string.scaleFactor);
			if (scaleFactor.equals("1.0")) {
				
				Window window = dialog.getWindow();
				// 384 dp converted to pixels for the current density; the height follows the
				// content.
				window.setLayout(
						DensityUtil.dipToPixels(context, 384), 
						LayoutParams.WRAP_CONTENT);
			}
		}
	}

	
	public static String getPromoText(Activity activity) {
		String promoText = activity.getString(TalkingFriendsApplication.getPromoTextResId());
		SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// A promoText saved in preferences overrides the resource text, and newlines are removed
		// without a space, whereas RenrenUploadThread's caption turns them into spaces.
		return prefs.getString("promoText", promoText).replace("\n", "");
	}
	
	/**
	 * Same erased-cast trick as in RenrenApi: the checked throwable escapes undeclared and the
	 * return type only serves throw sneakyThrow(t).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
	}
	
	public static boolean isReady(EngineComponent zone) {
		// A null or disposed component is never ready; otherwise its own isAvailable decides.
		if (zone != null && !zone.disposed) {
			return zone.isAvailable();
		}
		return false;
	}
}
