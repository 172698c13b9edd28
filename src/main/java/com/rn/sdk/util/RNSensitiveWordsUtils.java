/*
 * Builds a character trie of blocked words from a JSON array and uses it to find, test for or mask
 * those words in text, allowing listed punctuation and whitespace between a word's characters. The
 * trie lives in the static sensitiveWordMap. init parses the array, rebuilds the trie and caches
 * the raw JSON in an app file. hasSensitiveWordMap drives lazy loading: it reads the cached file,
 * or, when the metadata switch is "1", asks the server for the current list version and downloads
 * the list only when that version is newer than the one stored in shared preferences. The matching
 * methods find nothing until the trie is built.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.RNCode;
import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.commonapi.user.UserApi;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.track.sdkservice.HttpClientUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each trie node is a HashMap whose Character keys lead to child nodes and whose "isEnd" key holds
 * "1" when the path to it spells a whole word and "0" otherwise.
 */
public class RNSensitiveWordsUtils {


    /**
     * 最小匹配规则
     */
    public static final int MinMatchTYpe = 1;

    /**
     * 最大匹配规则
     */
    public static final int MaxMatchType = 2;

    /**
     * 敏感词库
     */
    public static HashMap sensitiveWordMap;

    /**
     * 初始化敏感词库
     *
     */
    public static synchronized void init(Context context,String shieldingContent) {
        // 从外部获取敏感词集合(将json数组封装为java集合set)
        try {
            // Each array element is read with optString, and duplicates collapse in the set.
            JSONArray shieldingList = new JSONArray(shieldingContent);
            Set<String> sensitiveWordSet = new HashSet<>();
            for (int i = 0; i < shieldingList.length(); i++) {
                sensitiveWordSet.add(shieldingList.optString(i));
            }
            // 初始化敏感词
            initSensitiveWordMap(sensitiveWordSet);
        } catch (JSONException e) {
            // A parse failure leaves the previous trie in place, yet the raw content is still
            // written to the cache file below.
            e.printStackTrace();
        }
        // 写敏感词到文件
        writeSensitiveWordToAppFile(context, shieldingContent);
    }

    /**
     * 初始化敏感词库
     *
     * @param sensitiveWordSet
     */
    private static void initSensitiveWordMap(Set<String> sensitiveWordSet) {
        // A fresh root replaces the old trie, so words from an earlier init are dropped.
        sensitiveWordMap = new HashMap(sensitiveWordSet.size());
        String key;
        Map nowMap;
        Map<String, String> newWorMap;
        // 迭代keyword
        Iterator<String> iterator = sensitiveWordSet.iterator();
        try {
            while (iterator.hasNext()) {
                key = iterator.next();
                // Every word is walked from the root, reusing nodes shared with earlier words:
                // adding "ab" then "abc" creates a→b→c once, with both b and c marked "1".
                nowMap = sensitiveWordMap;
                for (int i = 0; i < key.length(); i++) {
                    char keyChar = key.charAt(i); // 转换成char型
                    Object wordMap = nowMap.get(keyChar); // 获取

                    if (wordMap != null) { // 如果存在该key，直接赋值
                        nowMap = (Map) wordMap;
                    } else { // 不存在则，则构建一个map，同时将isEnd设置为0，因为他不是最后一个
                        newWorMap = new HashMap<>();
                        newWorMap.put("isEnd", "0"); // 不是最后一个
                        nowMap.put(keyChar, newWorMap);
                        nowMap = newWorMap;
                    }

                    // The last character's node is marked "1" even if it already existed as a
                    // prefix of a longer word, and a later longer word never resets it, because
                    // existing nodes are reused without touching their marker. An empty word adds
                    // nothing.
                    if (i == key.length() - 1) {
                        nowMap.put("isEnd", "1"); // 最后一个
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否包含敏感字符
     *
     * @param txt       文字
     * @param matchType 匹配规则 1：最小匹配规则，2：最大匹配规则
     * @return 若包含返回true，否则返回false
     */
    public static boolean contains(String txt, int matchType) {
        // Every start index is checked even after a match; the result is true when any start
        // position yields a nonzero length.
        boolean flag = false;
        for (int i = 0; i < txt.length(); i++) {
            int matchFlag = checkSensitiveWord(txt, i, matchType); // 判断是否包含敏感字符
            if (matchFlag > 0) { // 大于0存在，返回true
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 是否包含敏感字符
     *
     * @param txt
     * @return 若包含返回true，否则返回false
     */
    public static boolean contains(String txt) {
        return contains(txt, MaxMatchType);
    }


    /**
     * 获取语义敏感词
     *
     * @param txt       文字
     * @param matchType 匹配规则 1：最小匹配规则，2：最大匹配规则
     * @return 语义敏感词列表
     */
    public static Set<String> getSensitiveWord(String txt, int matchType) {
        // Scans left to right; after a match of length n at i, the scan resumes at i + n, so
        // matches never overlap. Example with word "ab" and text "xaby": i=1 gives 2, "ab" is
        // added and the scan continues at index 3.
        Set<String> sensitiveWordList = new HashSet<>();
        for (int i = 0; i < txt.length(); i++) {
            int length = checkSensitiveWord(txt, i, matchType); // 判断是否包含敏感字符
            if (length > 0) { // 存在,加入list中
                sensitiveWordList.add(txt.substring(i, i + length));
                i = i + length - 1; // 减1的原因，是因为for会自增
            }
        }

        return sensitiveWordList;
    }

    /**
     * 获取语义敏感词
     *
     * @param txt 文字
     * @return 敏感词列表
     */
    public static Set<String> getSensitiveWord(String txt) {
        return getSensitiveWord(txt, MaxMatchType);
    }


    /**
     * 替换敏感字字符
     *
     * @param txt
     * @param replaceChar
     * @param matchType
     * @return
     */
    public static String replaceSensitiveWord(String txt, char replaceChar, int matchType) {
        // Each distinct match is replaced by the same number of replaceChar, so with word "a b"
        // and '*' the text "xa by" becomes "x***y". Every literal occurrence in the text is
        // replaced, not only the scanned positions.
        Set<String> set = getSensitiveWord(txt, matchType);
        for (String word : set) {
            // 按字面替换，敏感词中可能夹带正则特殊字符
            txt = txt.replace(word, getReplaceChars(replaceChar, word.length()));
        }
        return txt;
    }

    /**
     * 替换敏感字字符
     *
     * @param txt
     * @param replaceChar
     * @return
     */
    public static String replaceSensitiveWord(String txt, char replaceChar) {
        return replaceSensitiveWord(txt, replaceChar, MaxMatchType);
    }

    /**
     * 替换敏感字字符
     *
     * @param txt
     * @param replaceStr
     * @param matchType
     * @return
     */
    public static String replaceSensitiveWord(String txt, String replaceStr, int matchType) {
        // Every occurrence of a match is replaced by the whole replaceStr, so the text length may
        // change.
        Set<String> set = getSensitiveWord(txt, matchType);
        for (String word : set) {
            // 按字面替换，敏感词中可能夹带正则特殊字符
            txt = txt.replace(word, replaceStr);
        }
        return txt;
    }

    /**
     * 替换敏感字字符
     *
     * @param txt
     * @param replaceStr
     * @return
     */
    public static String replaceSensitiveWord(String txt, String replaceStr) {
        return replaceSensitiveWord(txt, replaceStr, MaxMatchType);
    }


    /**
     * 获取替换字符串
     *
     * @param replaceChar
     * @param length
     * @return
     */
    private static String getReplaceChars(char replaceChar, int length) {
        // Starts with one copy and appends length - 1 more, so length 3 gives three chars; a
        // length below 1 still yields one char.
        StringBuilder builder = new StringBuilder(String.valueOf(replaceChar));
        for (int i = 1; i < length; i++) {
            builder.append(replaceChar);
        }
        return builder.toString();
    }

    /**
     * 检查文字中是否包含敏感字符，检查规则如下：<br>
     * 如果存在，则返回敏感词字符的长度，不存在返回0
     *
     * @param txt
     * @param beginIndex
     * @param matchType
     * @return ,0表示未检测语义敏感词
     */
    private static int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        boolean flag = false; // 敏感词结束标识位：用于敏感词只有1位的情况
        int matchFlag = 0; // 匹配标识数默认为0
        int wordLength = 0; // 到最后一个完整敏感词为止的长度
        char word;
        // matchFlag counts characters consumed from beginIndex, skipped ones included, and
        // wordLength records that count at the last node marked "1", giving the longest complete
        // word under MaxMatchType or the shortest under MinMatchType. Example with words "ab" and
        // "abc" on "abcd" from 0: a, b (end, 2), c (end, 3), d missing, so 3 for max and 2 for
        // min.
        Map nowMap = sensitiveWordMap;
        try {
            for (int i = beginIndex; i < txt.length(); i++) {
                word = txt.charAt(i);
                // 获取指定key
                if (isContainSkipRoot(word) && nowMap.size() < 100) {
                    matchFlag++;// 为了匹配根下会过滤敏感词
                } else {
                    // Lookups use Character keys, so the String "isEnd" entry is never taken for a
                    // child.
                    nowMap = (Map) nowMap.get(word); // 获取指定key
                    if (nowMap != null) { // 存在，则判断是否为最后一个
                        matchFlag++; // 找到相应key，匹配标识+1
                        if ("1".equals(nowMap.get("isEnd"))) { // 如果为最后一个匹配规则,结束循环，返回匹配标识数
                            flag = true; // 结束标志位为true
                            wordLength = matchFlag;
                            if (MinMatchTYpe == matchType) { // 最小规则，直接返回,最大规则还需继续查找
                                break;
                            }
                        }
                    } else { // 不存在，直接返回
                        break;
                    }
                }
            }
            if (matchFlag < 2 && !flag) {// 当键为一位的字符，需做以下判断
                matchFlag = 0;
            }
            // Only a path that reached an "isEnd" node counts. A bare prefix returns 0, and characters
            // after the last complete word are not counted.
            if (!flag) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the trie has not been built, the first map access throws, the exception is caught and
        // 0 is returned.
        return wordLength;
    }

    public static boolean hasSensitiveWordMap(Context context){
        // Returns true only when a trie already exists; otherwise it starts loading and returns
        // false even if the cached file was parsed right away, so callers see true only on a later
        // call.
        if(sensitiveWordMap != null){
            return true;
        }else{
            String file = readSensitiveWordFromAppFile(context);
            if(!TextUtils.isEmpty(file)){
                init(context,file);
            }else{//enable参数
                // With no cached file the network path runs; it is asynchronous and builds nothing
                // when the switch is off.
                initSensitiveWordMap(context);
            }
            return false;
        }
    }

    public static void initSensitiveWordMap(final Context context){
        // Only the value "1" enables the server request; any other value leaves the trie unbuilt.
        String enable = MetadataUtil.getValue(context,"RN_SENSITIVE_WORD_SWITCH");
        Logger.e("sensitiveWord  switch = "+enable);
        if("1".equals(enable)){
            UserApi.getInstance().getShieldingWordsList(context, new R2Callback<ResponseBaseData>() {
                @Override
                public void onSuccess(ResponseBaseData result) {
                    Logger.d("initSensitiveWordMap onSuccess  result= "+result);
                    // The version check continues in handleResponse; errors below are only logged,
                    // so the trie stays as it was.
                    handleResponse(context, result);
                }

                @Override
                public void onError(com.rn.sdk.entity.Error result) {
                    Logger.e("initSensitiveWordMap error = "+result);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private static void handleResponse(final Context context,ResponseBaseData result) {
        try {
            // getInt throws when shieldingVersion is missing or not numeric; that is caught below
            // and nothing is loaded.
            JSONObject data = new JSONObject(result.getOriginalServerResponseString()).optJSONObject("data");
            if(data != null) {
                final int shieldingVersion = data.getInt("shieldingVersion");
                int oldVersion = getShieldingVersion(context);
                Logger.e("initSensitiveWordMap shieldingVersion = " + shieldingVersion + ";oldVersion:" + oldVersion);
                // Example: stored version 4 and server version 5 triggers a download; server
                // version 4 or lower reuses the cached file instead.
                if (shieldingVersion > oldVersion) {
                    //需要更新
                    getTencentShieldingWordsList(context,shieldingVersion);
                } else {
                    //版本号不大于本地缓存的版本号
                    String file = readSensitiveWordFromAppFile(context);
                    if (!TextUtils.isEmpty(file)) {
                        init(context,file);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("initSensitiveWordMap JSONException = " + e.getLocalizedMessage());
        }
    }

    private static void getTencentShieldingWordsList(final Context context,final int shieldingVersion){
        HttpClientUtils.getFile(RequestUrl.getServerURL(context) + "words/343/shielding_3.json", new RNCallback() {
            @Override
            public void onCompleted(int code, String desc, Object response) {
                Logger.e("initSensitiveWordMap getTencentShieldingWordsList code= "+code+";msg:"+desc+";data:"+response);
                // The version is saved only after init, so a failed download keeps the old version
                // and a later check tries again; on failure one fallback request follows.
                if (code == RNCode.OK && response != null) {
                    init(context,""+response);
                    saveShieldingVersion(context,shieldingVersion);
                } else {
                    getHuaweiShieldingWordsList(context,shieldingVersion);
                }
            }
        });
    }

    private static void getHuaweiShieldingWordsList(final Context context,final int shieldingVersion){
        // Requests the same path as the first download; on a second failure only a log is written
        // and the stored version stays unchanged.
        HttpClientUtils.getFile(RequestUrl.getServerURL(context) + "words/343/shielding_3.json", new RNCallback() {
            @Override
            public void onCompleted(int code, String desc, Object response) {
                Logger.e("initSensitiveWordMap getHuaweiShieldingWordsList code= "+code+";msg:"+desc+";data:"+response);
                if (code == RNCode.OK && response != null) {
                    init(context,""+response);
                    saveShieldingVersion(context,shieldingVersion);
                } else {
                    Logger.e("请求屏蔽词列表失败！");
                }
            }
        });
    }

    /**
     * 将敏感词写入app的私有存储空间文件
     *
     * @param context
     * @param sensitiveWords
     */
    private static boolean writeSensitiveWordToAppFile(Context context, final String sensitiveWords) {
        return AppFileUtil.writeContent(context, getSensitiveWordFileName(), sensitiveWords);
    }

    /**
     * 从 app的私有存储空间文件读取敏感词
     *
     * @param context
     * @return
     */
    private static String readSensitiveWordFromAppFile(Context context) {
        return AppFileUtil.readContent(context, getSensitiveWordFileName());
    }

    /**
     * 获取敏感词保存到app文件时的文件名
     *
     * @return
     */
    private static String getSensitiveWordFileName() {
        // Hashing a fixed string gives the same file name on every run, so writes and reads meet
        // the same file.
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_sensitive_word");
    }

    /**
     * 获取屏蔽配置的版本号
     * @param context
     * @return
     */
    private static int getShieldingVersion(Context context){
        // This stored version is what handleResponse compares against; it changes only after a
        // successful download.
        return SharedPreferenceUtil.getInt(context, "rn_shieldingVersion");
    }
    /**
     * 保存屏蔽配置的版本号
     * @param context
     */
    private static void saveShieldingVersion(Context context,int shieldingVersion){
        SharedPreferenceUtil.putInt(context,"rn_shieldingVersion",shieldingVersion);
    }

    /**
     * 判断字符是否为需要跳过的特殊字符
     *
     * @param word 待检测字符
     * @return 若是返回true，否则返回false
     */
    private static boolean isContainSkipRoot(Character word) {
        // The string is not compiled as a pattern: each of its characters, including the bracket,
        // pipe and backslash characters, counts as a skip character. The array is rebuilt on each
        // call and the loop checks all characters without stopping early.
        char[] srcChar = getQueryRegex().toCharArray();
        boolean flag = false;
        for (int i = 0; i < srcChar.length; i++) {
            char c = srcChar[i];
            if (word == c) {
                flag = true;
            }
        }

        return flag;
    }

    protected static String getQueryRegex() {
        return DEFAULT_QUERY_REGEX;
    }

    public static final String DEFAULT_QUERY_REGEX = "[ _`~!@#$%^＾‖&＆¥*()+=|{}«»:;'\\-,\\[\\].<>/?！\\|\"αβγδεζηθλ＄……－（）——＋|～＃·、＆％＊＃＋－＿＝／·￥＄￦￡€※×÷°｛｝｛｝＜＞＜＞「」「」‘’‘’【】の‘；\\\\ ：”“’。，、？丨 ×《》﹉…\\..·\"–'€¡¿`´＂＇£¢฿\\–¡¿£¢฿♀♂´ 〈〉‹› | ｜]|\n|\r|\t";

}
