/*
 * Prepares output paths for a speech recording and converts a WAV file to AMR on a background
 * thread, using the platform's android.media.AmrInputStream through reflection.
 * StartXFVoiceWithPath derives the WAV path from the AMR path. systemWav2Amr writes an AMR header,
 * then the encoded frames read from that stream, and it sends code 175 with the caller's text when
 * it finishes, whether the conversion worked or not.
 */
package com.fenrelia.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.fenrelia.KYPlatform;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * @ClassName: VoiceXFUtils
 * @Description: 讯飞语音
 */
public class VoiceXFUtils {
    private static SharedPreferences mSharedPreferences;
    /**
     * A LinkedHashMap keeps entries in insertion order; it is emptied at the start of each
     * recording.
     */
    private static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * The single-channel AMR file magic "#!AMR\n", written before the encoded frames so players
     * recognise the file.
     */
    private static final byte[] header = {
            '#', '!', 'A', 'M', 'R', '\n' };
    private static int ret = 0;

    // 输出信息的路径
    private static String xfPath = ""; //wav
    private static String xfPathAmr = ""; //amr


    private static String xfString = "";

    public static void initRecognizer(Context mContext,String appCode) {
        mSharedPreferences = getSharedPreferences("com.iflytek.setting",
                Context.MODE_PRIVATE);
    }

    public static void StartXFVoiceWithPath(String amrPath) {
        xfPathAmr = amrPath;
        mIatResults.clear();

        // Drops the last three characters, assuming a three-letter extension: "/sdcard/a.amr"
        // becomes "/sdcard/a." and then "/sdcard/a.wav". A path shorter than three characters
        // throws StringIndexOutOfBoundsException.
        String basePath = xfPathAmr.substring(0, xfPathAmr.length() - 3);

        xfPath = basePath + "wav";

        Log.d(KYPlatform.TAG, "录音文件路径为：" + xfPath);

    }

    public static Boolean StopXFVoic() {

        return true;
    }

	/** 系统调用把WAV转为AMR格式文件。
	 * */
	public static void systemWav2Amr(final String inPath,final String outPath,final String lastText) {
		// The work runs on a new thread, so the caller returns at once and learns of completion
		// only through callback 175.
		new Thread(new Runnable(){
			public void run() {
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try {
					fis = new FileInputStream(inPath);
					fos = new FileOutputStream(outPath);

					// 第一步：利用上层应用中的amr相关类创建java对象
					final Class<?> amrInputStreamClass = Class.forName("android.media.AmrInputStream");
					// 第二步：得到类中的方法名称
					Method[] amrMethods = amrInputStreamClass.getMethods();
					// 第三步：写入amr前的标识符
					fos.write(header);
					// 第四步创建Wav转Amr的对象，IO流为参数
					final Object amrInputStream = amrInputStreamClass.getConstructor(
								new Class[] { InputStream.class }).newInstance(fis);
					SystemClock.sleep(500);
					// 第五步得到read方法
					for (Method method : amrMethods) {
						// 得到方法中的参数列表,因为好几个read方法一样的名称，所以下面要有判断参数的过程
						final Class[] parameterTypes = method.getParameterTypes();
						// Several methods are named read, so the one taking three parameters,
						// read(byte[], int, int), is picked by its parameter count.
						if ("read".equals(method.getName()) && parameterTypes.length == 3) {
							// 第六步： 创建byte字节数组准备接受数组头
							final byte[] buffer = new byte[1024];
							// 第七步：得到需要转换的字节数组，分页转换，返回字节数组长度
							int count = 0;
							// The loop stops once read returns 0 or -1, meaning no more encoded
							// bytes are available.
							while ((count = (Integer) method
									.invoke(amrInputStream, buffer, 0, buffer.length)) > 0) {
								// 第八步将转换后的字节数组写入
								fos.write(buffer, 0, count);
							} // while
							break;
						} // if
					}// for
						// 结束并关闭
					for (Method method : amrMethods) {
						if ("close".equals(method.getName())) {
							// 第九能将转换后的文件流关闭
							method.invoke(amrInputStream);
							break;
						}// if
					}// for
					// 第十步关闭外部的文件流
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Both streams are closed whether or not a step above threw.
					try {
						if (fis != null) fis.close();
						if (fos != null) fos.close();
					} catch (IOException e) {
					}
					// Placed in finally, so code 175 is sent with lastText after a failed
					// conversion as well as a successful one.
					KYPlatform.callback(175, lastText);
				}
			}
		}).start();
	}

    @SuppressWarnings("deprecation")
    private static SharedPreferences getSharedPreferences(String name,
                                                          int mode) {
        return null;
    }

}
