/*
 * Installs the bundled sentence database sentence10.db on its own thread and carries over
 * user-added words from any of ten older database files. It first collects those words from each
 * old file that exists, then returns early if sentence10.db is already present. Otherwise it
 * writes the asset through DecInputStream to the database path, restores the collected words into
 * the new database and deletes the old files. The DatabaseCheckListener is called from the thread
 * running run(), with 1 when the database is ready and 2 after an IOException.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;

import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.file.DatabaseCheckListener;
import com.ralnelia.translator.l10.main.file.DecInputStream;
import com.ralnelia.translator.l10.main.vo.UserAddWord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CopyFile extends Thread {

   private Context context;
    private DatabaseCheckListener mDatabaseCheckListener;
   private File mDir;
    private File mFile;

    public static final String DB_NAME = "sentence10.db";
    public static final String[] LastDbFiles = { "sentence.db", "sentence01.db",
            "sentence02.db", "sentence03.db",
            "sentence04.db", "sentence05.db", "sentence06.db", "sentence07.db", "sentence08.db", "sentence09.db" };

    public CopyFile(Context context, DatabaseCheckListener databaseCheckListener) {
        this.context = context;
        mFile = context.getDatabasePath(DB_NAME);
        mDir = new File(mFile.getParent());
        this.mDatabaseCheckListener = databaseCheckListener;

    }

    @Override
    public void run() {

        FileOutputStream fos = null;
        InputStream is = null;
        DecInputStream dis = null;

        ArrayList<File> oldfiles = new ArrayList<File>();
        boolean available_user_words = false;
        ArrayList<UserAddWord> list_user_add_word = new ArrayList<UserAddWord>();

        try {

            // read user added words from old version DB files
            for (int i = 0; i < LastDbFiles.length; i++) {
                File file = context.getDatabasePath(LastDbFiles[i]);
                if (file.exists() == true) {

                    DatabaseHelper dbHelper = new DatabaseHelper(context, 0, 0, true);
                    dbHelper.setDBFileName(LastDbFiles[i]);
                    dbHelper.openDataBase();
                    list_user_add_word.addAll(dbHelper.getUserAddWords(0, 0,
                            true));
                    dbHelper.close();

                    oldfiles.add(file);
                    available_user_words = true;
                }
            }

            // When the current database already exists, the old files are neither merged nor
            // deleted, although their words were read above.
            if (mFile.exists() == true) {
                mDatabaseCheckListener.onDatabaseCheckeFinish(1);
                return;
            }

            // mkdir returns false when the directory already exists, so createNewFile is skipped;
            // the FileOutputStream below then creates the file.
            if (mDir.mkdir()) {
                mFile.createNewFile();
            }

            byte[] data = new byte[4096];
            int read = 0;

            fos = new FileOutputStream(mFile, true);
            is = context.getResources().getAssets().open("sentence_10L_10.png");
            dis = new DecInputStream(is);

            // Copies in 4 KB chunks until read returns zero or less.
            while ((read = dis.read(data)) > 0) {
                fos.write(data, 0, read);
            }

            if (available_user_words) {

                DatabaseHelper dbHelper = new DatabaseHelper(context, 0, 0, false);
                dbHelper.openDataBase();
                dbHelper.backupUserAddedWords(list_user_add_word);
                dbHelper.close();
            }

            for (File f : oldfiles)
                f.delete();

            mDatabaseCheckListener.onDatabaseCheckeFinish(1);

        } catch (IOException e) {

            // Removes the partly written database so the next run copies it again instead of
            // taking the early return.
            mFile.delete();
            mDatabaseCheckListener.onDatabaseCheckeFinish(2);

        } finally {
            try {

                if (is != null)
                    is.close();

                if (dis != null)
                    dis.close();

                if (fos != null)
                    fos.close();

            } catch (IOException e1) {

            }
        }

    }

}
