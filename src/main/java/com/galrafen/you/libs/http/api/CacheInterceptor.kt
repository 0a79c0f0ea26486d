/*
 * Serves and refreshes an encrypted on-disk copy of response bodies inside an OkHttp chain. Each
 * request is mapped to a file through HttpCacheKey; for matching hosts and GET requests whose file
 * changed within ten hours, the file is decrypted with the constructor key and, if the text looks
 * like a JSON object, returned as a synthetic 200 response without touching the network. Otherwise
 * the request proceeds, the whole body is read, and the file is overwritten with the hex AES
 * encryption of the body on 200, or emptied on any other status. encryptContent mirrors
 * HttpCacheKey.decryptContent, using the same MD5-derived key and zero padding.
 */
package com.galrafen.you.libs.http.api

import com.galrafen.you.libs.http.HttpCacheKey
import java.io.File
import java.nio.charset.Charset
import java.security.Key
import java.security.MessageDigest
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class CacheInterceptor(private val key:String) : Interceptor {

    /**
     * 将字节转化为16进制字符串
     */
    private fun byteArrayToHexString(bytes: ByteArray): String {
        val stringBuffer = StringBuffer()
        for (aByte in bytes) stringBuffer.append(byteToHex(aByte))
        return stringBuffer.toString()
    }

    /**
     * 将字节转换为16进制字符
     */
    private fun byteToHex(bt: Byte): String {
        var hex = Integer.toHexString(bt.toInt() and 0xff)
        if (hex.length == 1) {
            hex = "0$hex"
        }
        return hex.uppercase(Locale.getDefault())
    }

    /***
     * 拼接两个字节数组
     * @param text 需要填充的字节
     * */
    private fun concatArray(text: ByteArray, add: ByteArray): ByteArray? {
        val newArray = ByteArray(text.size + add.size)
        System.arraycopy(text, 0, newArray, 0, text.size)
        System.arraycopy(add, 0, newArray, text.size, add.size)
        return newArray
    }

    /**
     * 末尾补0至16的倍数后,用AES/ECB/NoPadding加密
     *
     * 1.计算 16-当前总长度%16
     * 2.在末尾补充相应个数的0
     * */
    fun encrypt(data: ByteArray,key: ByteArray): ByteArray{
        var mContent = data
        // Always adds 1 to 16 zeros: 20 bytes get 12 to reach 32, while 16 bytes get a full extra
        // 16, also giving 32; decryption later strips the trailing zeros.
        val index = 16-mContent.size%16
        for(i in 0 until index ){
            // concatArray never returns null, so the !! cannot throw.
            mContent = concatArray(mContent, byteArrayOf(0))!!
        }
        try{
            val keySpec : Key = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE,keySpec)
            return cipher.doFinal(mContent)
        }catch(e:Exception){
            e.printStackTrace()
        }
        return byteArrayOf()

    }


    /**
     * 返回加密后的数据(16进制字符串)
     */
    fun encryptContent(content:String,flag:String):String{
        try{
            val md5 = MessageDigest.getInstance("MD5")
            val mMKey = md5.digest(flag.toByteArray(charset= Charset.forName("UTF-8")))
            val sources = content.toByteArray()
            val encryBytes:ByteArray = encrypt(sources,mMKey)
            // Output is uppercase hex, which hexStr2Byte accepts because radix-16 parsing ignores
            // case.
            return byteArrayToHexString(encryBytes)

        }catch(e:Exception){
            e.printStackTrace()
        }
        // On failure the plain content is returned and written to disk unencrypted.
        return content
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // This local key is the file name; this.key stays the AES flag used for both encryption
        // and decryption.
        val key = HttpCacheKey.getCacheKey(request)
        val cacheFile = File(HttpCacheKey.getCacheFile(),key)
        val url = request.url.host
        if(url.contains("v2/premiums") || url.contains("v2/boosts")){
            // lastModified is 0 for a missing file, which makes the age huge, so the cache is
            // skipped.
            val time = System.currentTimeMillis()-cacheFile.lastModified()
            val has10Hours = time<3600*10*1000
            if(("GET" == request.method) && has10Hours){
                if(cacheFile.exists() && cacheFile.length()>0){
                    val cacheStr = HttpCacheKey.decryptContent(cacheFile.readText(),this.key)
                    if(cacheStr.length>0){
                        // Only text that starts with { and ends with } is served; anything else
                        // falls through to the network.
                        if(cacheStr.startsWith("{") && cacheStr.endsWith("}")){
                            // The synthetic response carries no headers and no media type.
                            val response = Response.Builder()
                                .code(200)
                                .body(cacheStr.toResponseBody(null))
                                .request(request)
                                .message("from disk cache")
                                .protocol(Protocol.HTTP_2)
                                .build()
                            return response
                        }

                    }
                }
            }
        }
        //网络接口
        val originResponse = chain.proceed(request)
        val body = originResponse.body
        if(body==null){
            return originResponse
        }
        // bytes() consumes the body, which is why a new body is attached before returning.
        val bodyStr = body.bytes()
        val newContent = String(bytes = bodyStr)
        if (originResponse.code == 200) {
            val en = encryptContent(newContent,this.key)
            // Writing also renews lastModified and restarts the ten-hour window; this happens for
            // every method, not only GET.
            cacheFile.writeText(en)
        } else {
            //非200时清空缓存文件
            cacheFile.writeText("")
        }
        // The original content type is kept on the rebuilt body.
        return originResponse.newBuilder().body(bodyStr.toResponseBody(body.contentType())).build()
    }

}
