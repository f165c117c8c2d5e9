/*
 * Keeps the 50 most recently added sentences, newest first, as one serialized list in recent.db
 * inside the app-private directory recentSen. Unlike the bookmark store, the constructor does not
 * read the file. loadRecent must therefore be called first, or the next addData or delete saves a
 * list that holds only what changed since construction. Each change rewrites the whole file
 * through saveRecent.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.ralnelia.translator.l10.main.vo.Sentence;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class AddRecentSentences {

    private String path;

    private final int FIRST_POSITION_IN_DATA =0;
    private final int LAST_POSITION_IN_DATA = 49;
    private final int DATA_MAX_SIZE =50;

    private ArrayList<Sentence> recen_data;

    public AddRecentSentences(Context context) {

        ContextWrapper wrapper = new ContextWrapper(context);
        File file = wrapper.getDir("recentSen", Context.MODE_PRIVATE);

        this.path = file.getAbsolutePath();
        this.recen_data= new ArrayList<Sentence>();
    }

    /**
     * An id already present moves to the front. Otherwise a full list drops its last and oldest
     * entry at index 49 before inserting at index 0. For example, with 50 entries, adding id 9
     * removes the 50th entry and the size stays at 50.
     */
    public boolean addData(Sentence newInfo, int index) {

        if(recen_data !=null)
        {
            for(int i=0; i < recen_data.size();i++){
               if (recen_data.get(i).getId()== newInfo.getId())
               {
                   recen_data.remove(i);
                   recen_data.add(FIRST_POSITION_IN_DATA,newInfo);
                   saveRecent(recen_data);

                    return true;
               }
            }

        }else{
            recen_data = new ArrayList<Sentence>();
        }

        if(recen_data.size() < DATA_MAX_SIZE)
        {
            recen_data.add(FIRST_POSITION_IN_DATA, newInfo);
        }else{
            recen_data.remove(LAST_POSITION_IN_DATA);
            recen_data.add(FIRST_POSITION_IN_DATA, newInfo);
        }

        saveRecent(recen_data);

        return true;
    }


    public ArrayList<Sentence> loadRecent(){

        FileInputStream fis = null;
        try
        {
            File file = new File(path + "/recent.db");

            if(!file.exists())
            {
                file.createNewFile();
            }else {
                // The DataInputStream layer only passes bytes through, so the file is a plain Java
                // serialization stream of the list, matching what saveRecent writes. An empty or
                // unreadable file throws, the exception is swallowed below, and recen_data stays
                // unchanged.
                fis = new FileInputStream(file);
                DataInputStream dis = new DataInputStream(fis);
                ObjectInputStream ois = new ObjectInputStream(dis);

                recen_data = (ArrayList<Sentence>) ois.readObject();

                ois.close();
                fis.close();
            }
        }catch (ClassNotFoundException c)
        {


        }catch (IOException e){


        }finally {
            // Closes the stream if the read failed after opening it; a second close after a
            // successful read does nothing.
            try { if (fis != null) fis.close(); } catch (IOException e) { }
        }

        return recen_data;
    }

    public boolean saveRecent( ArrayList<Sentence> recen_data ){

        try {
            File file = new File(path + "/recent.db");
            if(!file.exists())
            {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(fos);
            ObjectOutputStream oos = new ObjectOutputStream(dos);
            oos.writeObject(recen_data);

            oos.close();
            fos.close();

            return true;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return false;

        } catch (IOException e) {

            e.printStackTrace();

            return false;
        }

    }


    /**
     * Ids are parsed with Integer.parseInt, so non-numeric input throws NumberFormatException and
     * the file is not rewritten. Otherwise the list is saved once and reloaded from disk.
     */
    public ArrayList<Sentence> deleteData(ArrayList<String> ids) {

        for(int i =0; i< ids.size();i++)
        {
            for(int j =0; j< recen_data.size();j++)
            {
                if(recen_data.get(j).getId()==Integer.parseInt(ids.get(i)))
                {
                    recen_data.remove(j);
                }
            }
        }

        saveRecent(recen_data);
        recen_data=loadRecent();

        return recen_data;
    }

    public ArrayList<Sentence> deleteAll() {
        recen_data.removeAll(recen_data);
        saveRecent(recen_data);
        recen_data=loadRecent();

        return recen_data;
    }


    public void clearRecent() {

    }
}
