/*
 * Extracts native libraries from a plugin APK for the device's CPU and provides related file and
 * ABI helpers. decodeSoFile empties the target directory and picks one ABI with chooseByCpu. It
 * then walks the zip and copies each matching .so entry flat into that directory through
 * transSoFile and copyToFile. chooseByCpu prefers the app's primaryCpuAbi, read by reflection,
 * falls back to the device's supported ABI list through getCpuArch, and uses armeabi as the last
 * default. isApkValid checks only that the file exists and opens as a zip.
 */
package com.quadania.wzplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.quadania.wzplugin.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WZHostUtils {

    public static String chooseByCpu(Context context) {
        String primaryCpuAbi = getPrimaryCpuAbi(context);

        // Order matters only for the prefix pass, where the first entry the primary ABI starts
        // with wins. "armeabi-v7a" is caught by the exact pass, but an unlisted "armeabi-v7a-x"
        // would map to "armeabi".
        String[] abis = new String[]{"armeabi", "x86", "arm64-v8a", "x86_64", "armeabi-v7a", "arm64-v8a"};
        //精确匹配
        for (String abi : abis) {
            if (primaryCpuAbi.equalsIgnoreCase(abi)) {
                return primaryCpuAbi;
            }
        }
        //前缀匹配
        for (String abi : abis) {
            if (primaryCpuAbi.startsWith(abi)) {
                return abi;
            }
        }
        // Reached when reflection failed or the primary ABI matches no entry in either pass.
        return getCpuArch(abis);
    }


    private static boolean transSoFile(String path, ZipFile zipFile, ZipEntry zipEntry) throws IOException {
        Log.d("plugin_host_utils", "WZHostUtils transSoFiles: " + path);
        InputStream inputStream = zipFile.getInputStream(zipEntry);

        // Only the last path segment is kept, so "lib/arm64-v8a/libfoo.so" is written as
        // path/libfoo.so.
        File newSoFile = new File(path, getFileName(zipEntry.getName()));

        Log.d("plugin_host_utils", String.format("WZHostUtils newSoFile:%s", newSoFile.getAbsolutePath()));

        return copyToFile(inputStream, newSoFile);
    }

    private static String getFileName(String path) {
        int index = path.lastIndexOf("/");
        // With no slash, lastIndexOf gives -1 and substring(0) returns the whole name.
        return path.substring(index + 1);
    }

    public static boolean decodeSoFile(Context context, File apkFile, String path) {
        File soDir = new File(path); //将输入的地址封装为File对象
        // An existing directory is emptied first, so libraries from an earlier extraction or
        // another ABI do not remain beside the new ones.
        if (!soDir.exists()) { //判断该File是否存在
            soDir.mkdirs();//不存在则创建该对象
        } else {
            String[] soFiles = soDir.list();//如果存在，则删除该目录下的已有文件
            for (String fileName : soFiles) {
                File f = new File(soDir, fileName);
                f.delete();
            }
        }

        String cpu_architect = chooseByCpu(context);
        boolean result = false;

        LogUtil.d("plugin_host_utils", "WZHostUtils cpu_architect " + cpu_architect);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkFile, ZipFile.OPEN_READ);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String soPath = zipEntry.getName();

                if(!soPath.endsWith(".so")){
                    continue;
                }

                // An entry such as "lib/x86/libfoo.so" splits into three parts and is copied only
                // when the second part equals the chosen ABI. A top-level "libfoo.so" is always
                // copied. Two-part paths such as "assets/libfoo.so" are skipped.
                String[] split = soPath.split("/");
                if(split.length> 2){
                    String goal = split[1];
                    if(TextUtils.equals(goal,cpu_architect)){
                        // Each copy overwrites result, so the method returns the outcome of the
                        // last copied entry, or false when nothing matched.
                        result = transSoFile(path,zipFile,zipEntry);
                    }
                }else if(split.length == 1){
                    result = transSoFile(path,zipFile,zipEntry);
                }
            }

            try {
                zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } catch (Exception e) {
            // Any failure opening or reading the zip closes it if it was opened and returns false;
            // files copied before the failure stay in place.
            e.printStackTrace();
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 判断插件是否存在且为有效的zip文件
     */

    public static boolean isApkValid(String apkpath) {
        File file = new File(apkpath);
        if (!file.exists()) {
            return false;
        }
        return isZipFile(apkpath);
    }


    private static boolean isZipFile(String apkPath) {

        ZipFile zipFile;
        try {
            // Opening a ZipFile reads the archive's central directory, so a corrupt or non-zip
            // file throws here and the check yields false.
            zipFile = new ZipFile(apkPath);
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 将输入流拷贝到输出目标文件
     *
     * @param inputStream 输入流
     * @param file        输出目标文件
     * @return boolean
     */
    public static boolean copyToFile(InputStream inputStream, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            // The stream is read in chunks of 1024 * 10 = 10240 bytes until read returns -1 or 0,
            // with a flush after each write.
            byte buffer[] = new byte[1024 * 10];
            while (true) {
                int len = inputStream.read(buffer);
                if (len <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, len);
                fileOutputStream.flush();
            }
            fileOutputStream.close();
            // The caller's input stream is closed here too, so it cannot be reused afterwards; on
            // failure, the finally block closes both streams.
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    /**
     * Build.VERSION.SDK_INT大于等于21时返回Build.SUPPORTED_ABIS，
     * 否则返回含Build.CPU_ABI和Build.CPU_ABI2的数组。
     *
     * @return 设备支持的ABI列表
     */
    @SuppressLint("NewApi")
    public static String[] getCpuABIs() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return android.os.Build.SUPPORTED_ABIS;
        } else {
            return new String[] { //
                    android.os.Build.CPU_ABI, android.os.Build.CPU_ABI2 //
            };
        }
    }

    private static String getPrimaryCpuAbi(Context context) {
        return getCpuArchByAppInfo(context.getApplicationInfo());
    }

    /**
     * 通过反射读取ApplicationInfo的primaryCpuAbi字段，读取失败时返回空字符串
     */
    private static String getCpuArchByAppInfo(ApplicationInfo appInfo) {
        String cpuArch = "";
        try {
            Field field = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
            field.setAccessible(true);
            Object object = field.get(appInfo);
            if (object != null) {
                cpuArch = object.toString();
                LogUtil.d("plugin_host_utils", "WZHostUtils application" + cpuArch);
            }
        } catch (Exception e) {
            LogUtil.d("plugin_host_utils", "WZHostUtils getCpuArchByAppInfo" + e.getMessage());
        }

        return cpuArch;
    }

    public static String getCpuArch(String[] abis) {
        final String cpuABI[] = getCpuABIs();

        if (cpuABI != null && abis != null) {
            // Device ABIs are tried in the device's order, so its preferred ABI wins: with
            // {"arm64-v8a", "armeabi-v7a"} the result is "arm64-v8a". The returned string is the
            // list entry, not the device string.
            for (String deviceAbi : cpuABI) {
                for (String abi : abis) {
                    if (deviceAbi.equalsIgnoreCase(abi)) {
                        return abi;
                    }
                }
            }

        }
        return "armeabi";
    }

}
