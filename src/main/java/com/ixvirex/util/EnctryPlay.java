/*
 * Encrypts whole files with DES and decrypts them back into .mp3, .temp or appended output files,
 * each method reading the entire input into memory and running one Cipher.doFinal over it. Keys
 * are text strings whose bytes feed DESKeySpec, so decryption needs the same string that
 * encryption used. The first encrypt overload makes a random key, keeps it in the static field
 * shared by all instances, and returns it for the caller to store; every other method takes the
 * key as an argument.
 */
package com.ixvirex.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** 
 **加解密文件方式
*/ 
public class EnctryPlay {
	
	/**
	 * Key text shared by every instance and thread. Null means the next getEnctryPlay(path, flag,
	 * newPath) call generates a new one, which stays in use for later calls until a call with flag
	 * 1 clears it.
	 */
	public static String ent=null;
	
    /** 
     **加密 
    */ 
    public String getEnctryPlay(String path,int flag,String newPath)throws IOException,InvalidKeyException,InvalidKeySpecException,NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException{
      
        //1.构建密钥工厂
        SecureRandom random=new SecureRandom();
        // A new key is the first 16 characters of a random UUID with the hyphens replaced by 'a',
        // e.g. 123e4567-e89b-12d3-... gives 123e4567ae89ba12. DESKeySpec reads only the first 8
        // bytes, so the rest of the returned string does not affect the key.
        if(ent==null){
        	UUID uuid = UUID.randomUUID();
          String	uure = uuid.toString().substring(0,16).replace("-", "a");
        	ent =uure;
        }
        
        byte[] raw = ent.getBytes();
        DESKeySpec desKeySpec =new DESKeySpec(raw);
        //取得key
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
          
            
        //2、构建密码器
        Cipher cipher = Cipher.getInstance("DES");
        //3、加密，初始化操作
        cipher.init(Cipher.ENCRYPT_MODE, key,random);
          
            
        //4、加密
        FileInputStream fis = new FileInputStream(new File(path));//源文件路径
        // available() on a file stream gives the bytes left in the file, and readFully fills the
        // array, so the whole file is encrypted in one doFinal call.
        byte[] plainText = new byte[fis.available()];
        new DataInputStream(fis).readFully(plainText);
        fis.close();
        byte[] cipherByte = cipher.doFinal(plainText);
        // The name keeps its leading slash and drops the extension, so path D:/music/song.mp3 with
        // newPath D:/out gives D:/out//song.tt. The path needs a '/' before its last '.', or
        // substring throws StringIndexOutOfBoundsException.
        String file = path.substring(path.lastIndexOf("/"), path.lastIndexOf("."));
        file=newPath+"/"+file+".tt";
        FileOutputStream fos = new FileOutputStream(new File(file));//加密文件路径
        fos.write(cipherByte);
        fos.close();
        String keyw = new String(raw);
        // The key is cleared only after it has been used and copied into keyw. Flag 1 gives this
        // file its own key, while any other flag lets the next call reuse it.
        if(flag==1) {
        	ent=null;
        }
        return keyw;
    }
    /** 
     *解密 
    */ 
    public void decryPlay(String keyw,String path)throws InvalidKeyException,InvalidKeySpecException,NoSuchAlgorithmException, NoSuchPaddingException, IOException, IllegalBlockSizeException, BadPaddingException{
    	SecureRandom random=new SecureRandom();
    	byte[] raw = keyw.getBytes();
    	//加载构造对称密钥的数据
        DESKeySpec desKeySpec =new DESKeySpec(raw);
        //取得key
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
    	
        //创建密码器
        Cipher cipher =Cipher.getInstance("DES");
        //初始化密码器
        cipher.init(Cipher.DECRYPT_MODE, key,random);
        //解密
        System.out.println("path :  "+path);
        File ff=new File(path);
        FileInputStream fis = new FileInputStream(ff);
        byte[] cipherByteF = new byte[fis.available()];
        new DataInputStream(fis).readFully(cipherByteF);
        fis.close();
        byte[] plainTextF = cipher.doFinal(cipherByteF);
        // Every ".tt" in the path is replaced, not only the extension, e.g. D:/a/s_24_1.tt becomes
        // D:/a/s_24_1.mp3. The encrypted file is kept.
        String s = path.replace(".tt", ".mp3");
        File f=new File(s);
        FileOutputStream fos = new FileOutputStream(f);//解密文件路径
        fos.write(plainTextF);
        fos.close();
    }
    
    /**
     * Unlike decryPlay(keyw, path), this method writes the plaintext over the .tt file itself and
     * then renames it to the .mp3 name instead of creating a second file.
     */
    public void decryPlaySdcardRemove(String keyw,String path)throws InvalidKeyException,InvalidKeySpecException,NoSuchAlgorithmException, NoSuchPaddingException, IOException, IllegalBlockSizeException, BadPaddingException{
    	SecureRandom random=new SecureRandom();
    	byte[] raw = keyw.getBytes();
    	//加载构造对称密钥的数据
        DESKeySpec desKeySpec =new DESKeySpec(raw);
        //取得key
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
    	
        //创建密码器
        Cipher cipher =Cipher.getInstance("DES");
        //初始化密码器
        cipher.init(Cipher.DECRYPT_MODE, key,random);
        //解密
        System.out.println("path :  "+path);
        File ff=new File(path);
        FileInputStream fis = new FileInputStream(ff);
        byte[] cipherByteF = new byte[fis.available()];
        new DataInputStream(fis).readFully(cipherByteF);
        // The input is closed before a FileOutputStream opens on the same file, because opening
        // one truncates the file, so the ciphertext must already be in memory.
        fis.close();
        byte[] plainTextF = cipher.doFinal(cipherByteF);
        FileOutputStream fos = new FileOutputStream(ff);//解密内容覆盖源文件
        fos.write(plainTextF);
        fos.close();
        ff.renameTo(new File(path.replace(".tt", ".mp3")));
    }
    
    /**
     * Decrypts into a .temp file beside the source, e.g. D:/a/s_24_1.tt gives D:/a/s_24_1.temp. It
     * opens a stream on that file, calls delete on it, and returns the open stream, which the
     * caller must close.
     */
    public FileInputStream decryPlayStream(String keyw,String path)throws InvalidKeyException,InvalidKeySpecException,NoSuchAlgorithmException, NoSuchPaddingException, IOException, IllegalBlockSizeException, BadPaddingException{
    	SecureRandom random=new SecureRandom();
    	byte[] raw = keyw.getBytes();
    	DESKeySpec desKeySpec =new DESKeySpec(raw);
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
    	
        Cipher cipher =Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key,random);
        //解密
        System.out.println("path :  "+path);
        File ff=new File(path);
        FileInputStream fis = new FileInputStream(ff);
        byte[] cipherByteF = new byte[fis.available()];
        new DataInputStream(fis).readFully(cipherByteF);
        fis.close();
        byte[] plainTextF = cipher.doFinal(cipherByteF);
        String sFile = path.substring(0,path.lastIndexOf("."));
        String pathfile = sFile+".temp";
        FileOutputStream fos = new FileOutputStream(new File(pathfile));//临时文件路径
        fos.write(plainTextF);
        fos.close();
        File f=new File(pathfile);
        FileInputStream fis11 = new FileInputStream(new File(pathfile));
        f.delete();
        return fis11;
    }
    
    /** 
     **加密 
    */ 
    public String getEnctryPlay(String path,String newPath,String keyStr)throws IOException,InvalidKeyException,InvalidKeySpecException,NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException{
      
        //1.构建密钥工厂
        SecureRandom random=new SecureRandom();
       
        // Here the caller supplies the key, and newPath is the full output file path rather than a
        // directory. The static key is neither read nor changed.
        byte[] raw = keyStr.getBytes();
        DESKeySpec desKeySpec =new DESKeySpec(raw);
        //取得key
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
            
        //2、构建密码器
        Cipher cipher = Cipher.getInstance("DES");
        //3、加密，初始化操作
        cipher.init(Cipher.ENCRYPT_MODE, key,random);
            
        //4、加密
        FileInputStream fis = new FileInputStream(new File(path));//源文件路径
        byte[] plainText = new byte[fis.available()];
        new DataInputStream(fis).readFully(plainText);
        fis.close();
        byte[] cipherByte = cipher.doFinal(plainText);
        FileOutputStream fos = new FileOutputStream(new File(newPath));//加密文件路径
        fos.write(cipherByte);
        fos.close();
        String keyw = new String(raw);
        return keyw;
    }
    
    /** 
     *解密 
    */ 
    public void decryPlay(String keyw,String path,String filename)throws InvalidKeyException,InvalidKeySpecException,NoSuchAlgorithmException, NoSuchPaddingException, IOException, IllegalBlockSizeException, BadPaddingException{
    	SecureRandom random=new SecureRandom();
    	byte[] raw = keyw.getBytes();
    	//加载构造对称密钥的数据
        DESKeySpec desKeySpec =new DESKeySpec(raw);
        //取得key
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
    	
        //创建密码器
        Cipher cipher =Cipher.getInstance("DES");
        //初始化密码器
        cipher.init(Cipher.DECRYPT_MODE, key,random);
        //解密
        System.out.println("path :  "+path);
        File ff=new File(path);
        FileInputStream fis = new FileInputStream(ff);
        byte[] cipherByteF = new byte[fis.available()];
        new DataInputStream(fis).readFully(cipherByteF);
        fis.close();
        byte[] plainTextF = cipher.doFinal(cipherByteF);
        File file = new File(filename);//解密文件路径
        if (!file.exists()) {
			file.createNewFile();
		}
        // Append mode means repeated calls with the same filename join decrypted segments one
        // after another in a single file. An existing file is never truncated.
        FileOutputStream fos = new FileOutputStream(file,true);
        fos.write(plainTextF);
        fos.close();
    }
    
    /**
     * Decrypts one sample .tt file with a fixed key string and writes the .mp3 next to it.
     */
    public static void main(String[] args) throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, IOException {
    	EnctryPlay en = new EnctryPlay();
    	String path ="D:/M9fR2cI3wD4f_24_34.tt";
    	en.decryPlay("DES_KEY_PLACEHOLDER", path);
	}
}
