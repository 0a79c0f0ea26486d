/*
 * Names disk-cache files for HTTP requests and reverses the hex and AES encoding used to store
 * cached bodies. getCacheKey joins the request URL, a "?" and, for POST only, the body text, then
 * MD5-hashes that into a lowercase hex name placed inside the folder from getCacheFile.
 * decryptContent turns a hex string, optionally suffixed "|n", back into bytes, decrypts them with
 * an AES key that is the MD5 of a flag string, and trims the plaintext either to n bytes or by
 * dropping trailing zero bytes. Failures are printed and replaced by an empty array or the input
 * string instead of being thrown.
 */
package com.galrafen.you.libs.http

import com.galrafen.you.libs.base.BaseApplication
import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.Key
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.Request
import okio.Buffer

object HttpCacheKey {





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
        // Masking with 0xff maps negative bytes into 0..255, so -1 gives "ff" rather than
        // "ffffffff"; a single digit gets a leading zero, so every byte yields exactly two
        // characters.
        var hex = Integer.toHexString(bt.toInt() and 0xff)
        if (hex.length == 1) {
            hex = "0$hex"
        }
        return hex.uppercase(Locale.getDefault())
    }



    /**
     * 以format格式返回东八区的时间
     */
    fun dateTimeToString(dateTime:Long, format:String="yyyy-MM-dd HH:mm",locale:Locale=Locale.CHINESE):String{
        val simpleDateFormat = SimpleDateFormat(format,locale)
        // The zone is fixed rather than taken from the device, so the same millis print the same
        // text on every device.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+8")
        return simpleDateFormat.format(Date(dateTime))
    }
    /**
     * AES/ECB/NoPadding解密
     *
     * 1.eightLen大于0时,截取前eightLen个字节
     * 2.否则去除末尾的0
     */
    fun decrypt(data: ByteArray, key: ByteArray,eightLen:Int): ByteArray{
        // Any failure, such as a wrong key length or data that is not a multiple of 16 bytes, is
        // caught and reported as an empty array.
        try{
            val keySpec : Key = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE,keySpec)
            val decrypt = cipher.doFinal(data)
            return noPadding(decrypt,eightLen)
        }catch(e:Exception){
            e.printStackTrace()
        }
        return byteArrayOf()
    }

    /**
     * 去除填充:按eightLen截取,或去除末尾的0
     * */
    private fun noPadding(data: ByteArray, eightLen:Int): ByteArray{
        // A positive eightLen is the exact plaintext length: 20 with a 32-byte result keeps the
        // first 20 bytes, and a length at or above the size returns data unchanged.
        if(eightLen>0){
            if(data.size <= eightLen){
                return data
            }else{
                return data.copyOf(eightLen)
            }
        }
        // paddingIndex gives one past the last non-zero byte, so [41,42,0,0] becomes [41,42]; when
        // every byte is zero or the array is empty it gives -1 and data is returned as is.
        val index = paddingIndex(data)
        if(index<=0){
            return data
        }
        return data.copyOf(index)
    }
    private fun paddingIndex(data: ByteArray): Int{
        var index = data.size-1
        while(index >= 0){
            val value = data[index]
            if(value.toInt() != 0){
                return index+1
            }
            index--
        }
        return -1
    }
    /**
     * 将content解密
     * @param content 需要解密的内容16进制字符串,可带"|长度"后缀
     * @param flag 用于生成密钥的字符串(取其MD5)
     */
    fun decryptContent(content:String,flag:String):String{
        var decodeSrc = content
        try{
            val md5 = MessageDigest.getInstance("MD5")
            // MD5 always produces 16 bytes, so the key is AES-128 whatever the length of flag.
            val mMKey = md5.digest(flag.toByteArray(charset= Charset.forName("UTF-8")))
            var eightLen = -1
            // "ABCD|20" splits into the hex part and 20; with any other number of pieces the whole
            // string is decoded and eightLen stays -1, so zero trimming applies.
            if(content.contains("|")){
                val split = decodeSrc.split("\\|".toRegex())
                if(split.size == 2){
                    decodeSrc = split[0]
                    // A non-numeric suffix throws here and lands in the catch, which returns the
                    // hex part already stored in decodeSrc.
                    eightLen = split[1].toInt()
                }
            }
            val encryByte = hexStr2Byte(decodeSrc)
            val deBytes:ByteArray = decrypt(encryByte,mMKey,eightLen)
            // Bytes are decoded with the platform default charset.
            return String(deBytes)

        }catch(e:Exception){
            e.printStackTrace()
        }
        return decodeSrc
    }

    /**
     * 16进制的String数据转换为byte数组
     * @param src 16进制的String型数据
     */
    private fun hexStr2Byte(src:String):ByteArray{
        var srN = ""
        // An odd length gets a leading "0", so "ABC" is read as 0A BC.
        if(src.length % 2 != 0){
            srN = "0$src"
        }else{
            srN = src
        }
        val srcLen:Int = srN.length
        val result:ByteBuffer = ByteBuffer.allocate(srcLen/2)
        var i = 0
        while(i<srcLen){
            // parseInt throws on a non-hex character; decryptContent catches it.
            result.put(Integer.parseInt(srN[i].toString()+""+srN[i+1], 16).toByte())
            i+=2
        }
        return result.array()
    }



    /**
     * 获取请求的url
     * @param request 请求
     */
    fun getRequestUrl(request:Request):String{
        return request.url.toString()
    }

    fun getCacheFile(): File {
        // Needs BaseApplication.getContext() to be available; the directory is created the first
        // time it is missing.
        val path = BaseApplication.getContext().getCacheDir().absolutePath + "/http"
        val file:File = File(path)
        if(!file.exists()){
            file.mkdirs()
        }
        return file
    }

    /**
     * 获取post请求的参数
     * @param request 请求
     */
    private fun getPostParams(request: Request):String{
        // Only POST bodies feed the key; for any other method the text after "?" is empty.
        if("POST" == request.method){
            val buffer:Buffer = Buffer()
            request.body?.writeTo(buffer)
            return buffer.readString(Charset.defaultCharset())
        }
        return ""
    }


    /**
     * 获取对应request的key
     * @param request 请求
     */
    fun getCacheKey(request: Request):String{
        val sb:StringBuilder = StringBuilder()
        sb.append(getRequestUrl(request))
        sb.append("?")
        sb.append(getPostParams(request))
        // The result is always 32 lowercase hex characters, which is used directly as the cache
        // file name.
        return getMD5(sb.toString())

    }


    /**
     * 计算字符串的MD5
     */
    fun getMD5(content: String): String {
        // 数字摘要
        val digest = MessageDigest.getInstance("MD5")
        // 计算摘要
        val bytes = digest.digest(content.toByteArray(charset= Charset.forName("UTF-8")))
        // 转换成16进制字符
        return byteArrayToHexString(bytes).lowercase()
    }
}
