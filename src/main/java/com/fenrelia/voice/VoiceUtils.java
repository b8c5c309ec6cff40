/*
 * Static helpers that record microphone audio to an AMR file, play a file back, delete files and
 * move files over HTTP, reporting each finished step through KYPlatform.callback with a numeric
 * code. A single recorder and a single player are held in static fields, so only one recording and
 * one playback exist at a time. Recorder and player work is posted through Utils.runOnMain, so
 * each public method returns before that work has run. A recording needs startVoice before
 * stopVoice, and stopVoice signals its end with code 174.
 */
package com.fenrelia.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrelia.IHttpHandler;
import com.fenrelia.KYPlatform;
import com.fenrelia.Utils;

import java.io.File;
import java.util.Map;

public class VoiceUtils {
	/**
	 * Non-null only between a successful start and the queued stop; stopVoice reads it to decide
	 * whether anything can be stopped.
	 */
	private static MediaRecorder mRecorder = null;
	private static MediaPlayer mPlayer = null;
	/**
	 * Applied to the current player by setVoiceVolume and to each new player in playVoice once it
	 * has started.
	 */
	private static float mVolume = 1.0f;

	/**
	 * Keeps the last non-empty path given to startVoice; the stop callback reads it to log the
	 * finished file.
	 */
	private static String fileName;

	/**
	 * 设置播放 音量
	 * @param v 播放音量值
	 */
	public static void setVoiceVolume(String v) {
		// Parsing runs on the calling thread, so a non-numeric string throws NumberFormatException
		// there before anything is posted.
		mVolume = Float.parseFloat(v);
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (mPlayer != null) {
					mPlayer.setVolume(mVolume, mVolume);
				}
				return true;
			}
		});
	}

	/**
	 * 开始录音
	 * @param fileName 录音存储路径
	 */
	public static void startVoice(String fileName) {
		File f = new File(fileName);
		//不存在目录建立目录
		Log.d(KYPlatform.TAG, f.getParentFile().exists() + "," + f.getParentFile().getAbsolutePath());
		// mkdirs creates every missing parent directory; its result is not checked, and a failure
		// shows up later as a prepare error.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}

		Log.d(KYPlatform.TAG, f.getParentFile().exists() + "," + f.getParentFile().getAbsolutePath());
		// An empty path leaves the previous value, so the recorder writes over the last recorded
		// file.
		if (fileName != null && !fileName.equals("")) {
			VoiceUtils.fileName = fileName;
		}
		Utils.runOnMain(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				try {
					// MediaRecorder needs this order: source, then format, then output file and
					// encoder, then prepare and start; a setter out of order throws
					// IllegalStateException, which the catch below handles.
					mRecorder = new MediaRecorder();
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					mRecorder.setOutputFile(VoiceUtils.fileName);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
					mRecorder.prepare();
					mRecorder.start();
				} catch (Exception e) {
					Log.e(KYPlatform.TAG, "prepare() failed");
					// Releasing and clearing the recorder on failure makes a later stopVoice
					// return false instead of stopping a recorder that never started.
					if (mRecorder != null) {
						try {
							mRecorder.stop();
						} catch (Exception ex) {
						}
						mRecorder.release();
						mRecorder = null;
					}

				}
				return false;
			}
		});
	}

	/**
	 * 停止录音
	 *
	 * @return 成功返回真
	 */
	public static Boolean stopVoice() {
		if (mRecorder != null) {
			// The return value only reports that a stop was queued. Callback 174 fires after the
			// file is finalised on the main thread. A stop queued twice, or after a failed start,
			// finds no recorder and does nothing.
			Utils.runOnMain(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					if (mRecorder == null) {
						return false;
					}
					try {
						mRecorder.stop();
					} catch (RuntimeException e) {
						// A recording stopped right after its start holds no audio, and stop throws.
						Log.e(KYPlatform.TAG, "stop() failed");
					}
					mRecorder.release();
					mRecorder = null;
					File file = new File(fileName);
					Log.d(KYPlatform.TAG, "file exits:" + fileName + "," + file.exists() + ",size:" + file.length());
					KYPlatform.callback(174, "");
					return false;
				}
			});
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 播放
	 *
	 * @param fileName
	 * @return 成功返回真
	 */
	public static Boolean playVoice(String fileName) {
		// Existence is checked on the calling thread. The method returns true even for a missing
		// file, in which case the posted callback does nothing.
		Boolean exists = new File(fileName).exists();
		Utils.runOnMain(new Handler.Callback() {
			@Override
            public boolean handleMessage(Message msg) {
				if (!exists) {
					return false;
				}
				try {
					Log.d(KYPlatform.TAG, "playVoice:" + fileName + ", exits:" + exists);
					// MediaPlayer.create returns null on failure. The resulting exception is
					// swallowed, so callback 173 never fires in that case. The previous player is
					// released first.
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = MediaPlayer.create(Utils.getContext(), Uri.parse(fileName));
					// Returning false from onError makes MediaPlayer call the completion listener,
					// so a playback error also sends code 173.
					mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							return false;
						}
					});
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							KYPlatform.callback(173, "");
						}
					});
					// Playback starts at full volume, and the stored volume is then set, so the
					// player ends at mVolume.
					mPlayer.setVolume(1.0f, 1.0f);
					mPlayer.start();
					mPlayer.setVolume(mVolume, mVolume);

				} catch (Exception e) {
				}
				return false;
			}
		});
		return true;
	}

	/**
	 * 删除文件
	 *
	 * @param filepath
	 * @return 成功返回真
	 */
	public static Boolean delFile(String filepath) {
		// Returns true as soon as the delete is posted; the outcome of delete only reaches the
		// callback's return value.
		Utils.runOnMain(new Handler.Callback() {
			@Override
            public boolean handleMessage(Message msg) {
				Log.d(KYPlatform.TAG, "delFile to :" + filepath);
				File file = new File(filepath);
				if (file.exists()) {
					return file.delete();
				}
				return false;
			}
		});
		return true;
	}

	public static void upload(final String serverPath, final Map<String, File> localFiles, Map<String, String> requestParams) {
		Log.d(KYPlatform.TAG, "start upload to :" + serverPath);
		Utils.postAsyn(serverPath,requestParams, localFiles, new IHttpHandler() {
            @Override
            public void onComplete(int status, Object content) {
                Log.d(KYPlatform.TAG, "upload complete :" + serverPath);
                // Code 171 carries the HTTP status and the response content joined by a comma.
                KYPlatform.callback(171, status + "," + content.toString());
            }
        });
	}

	public static void download(final String remotePath, final String filePath) {
		Log.d(KYPlatform.TAG, "download :" + remotePath + "," + filePath);
		Utils.downloadAsyn(remotePath,filePath, new IHttpHandler() {
            @Override
            public void onComplete(int status, Object content) {
                Log.d(KYPlatform.TAG, "download complete :" + remotePath + "," + filePath);
                // Code 172 reports the status and the local target path, not the response content.
                KYPlatform.callback(172, status + "," + filePath);
            }
        });
	}
	
	/*-------------------------------------------------------------------------
	 * 图片上传下载
	 */
	public static void uploadPicture(final String serverPath, final Map<String, File> localFiles, Map<String, String> requestParams) {
		Log.d(KYPlatform.TAG, "start upload to :" + serverPath);
		// localFiles must hold a "file_png" entry, or get returns null and toString throws before
		// any request is sent.
		final String localFilePath = localFiles.get("file_png").toString();
		Utils.postAsyn(serverPath,requestParams, localFiles, new IHttpHandler() {
            @Override
            public void onComplete(int status, Object content) {
                Log.d(KYPlatform.TAG, "upload complete :" + serverPath);
                // Code 193 joins the server path, the local file path and the response content
                // with commas.
                KYPlatform.callback(193, serverPath + "," + localFilePath + "," + content.toString());
            }
        });
	}
	
	public static void downloadPicture(final String remotePath, final String filePath) {
		Log.d(KYPlatform.TAG, "download :" + remotePath + "," + filePath);
		Utils.downloadAsyn(remotePath,filePath, new IHttpHandler() {
            @Override
            public void onComplete(int status, Object content) {
                Log.d(KYPlatform.TAG, "download complete :" + remotePath + "," + filePath);
                // Code 194 joins the remote path, the local path and the handler's content with
                // commas.
                KYPlatform.callback(194, remotePath + "," + filePath + "," + content.toString());
            }
        });
	}


	/**
	 * 停止播放
	 */
	public static void playVoiceStop() {

		// A paused player is not playing, so it is left alone. reset returns a stopped player to
		// idle; playVoice replaces it with a new player anyway. Unlike the other methods, this one
		// runs directly on the calling thread.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
			mPlayer.reset();
		}
	}
}
