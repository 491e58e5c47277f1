/*
 * Stores a value as a single line made of f(), a comma and the value, in the file e() under the
 * external storage root, and reads it back by matching that key. Writes and reads lock on this
 * object. b() allows use only when WRITE_EXTERNAL_STORAGE is held and external storage is mounted.
 */
package com.tencent.android.tpush.stat.b;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ExternalMidStorage  extends h {

  public ExternalMidStorage(Context ctx, int idx) {
			super(ctx, idx);
    }
    
		@Override
		public int a() {
      return 2;
    }

    @Override
    protected void a(String storage) {
      synchronized (this) {
        Log.b("write mid to InternalStorage");
        FileUtil.mkdirs(Environment.getExternalStorageDirectory() + d());
        File file = new File(Environment.getExternalStorageDirectory(), e());
      	if(file == null){
          return;
        }
        BufferedWriter bw = null;
	      try{
				  // FileWriter truncates the file, so each write replaces its whole contents with
				  // one line.
				  FileWriter fw = new FileWriter(file);
				  bw = new BufferedWriter(fw);
				  bw.write(f() + "," + storage);
	        bw.write("\n");
	      }catch(IOException e) {
	      	Log.d(e.toString());
	      }finally{
        	if (bw != null) {
        		try {
				      bw.close();
				    }catch(Exception e) {
				    }
        	}
		    }
      }
    }

    @Override
    protected boolean b() {
      return com.tencent.android.tpush.stat.a.h.a(b, "android.permission.WRITE_EXTERNAL_STORAGE") &&
              Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected String c() {
      synchronized (this) {
        Log.b("read mid from InternalStorage");
        File file = new File(Environment.getExternalStorageDirectory(), e());
      	if(file != null){
      		try{
			      // each line is stored as "key,mid"
			      for(String line:FileUtil.readLines(file)) {
			        // A line is skipped unless it splits into exactly two parts whose first part
			        // equals f(). If no line matches, or reading fails, null is returned. For
			        // example, with key k the line "k,abc" yields "abc", but "k,a,b" is ignored.
			        String kvs[] = line.split(",");
			        if(kvs.length == 2 && kvs[0].equals(f())) {
			          Log.b("read mid from InternalStorage:" + kvs[1]);
			          return kvs[1];
			        }
			      }
      		}catch(IOException e) {
      			Log.d(e.toString());
      		}
        }
        return null;
      }
    }
}
