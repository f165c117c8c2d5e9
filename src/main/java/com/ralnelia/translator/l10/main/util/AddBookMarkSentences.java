/*
 * Keeps up to 100 bookmarked sentences, newest first, as one serialized list in interest.db inside
 * the app-private directory itrstn. The constructor reads the file into memory. Each add or delete
 * changes that in-memory list and then rewrites the whole file through saveInterest, while
 * loadInterest replaces the list with the file's contents. Sentences are matched by getId alone.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.ralnelia.translator.l10.main.exception.BookMarkSizeFullException;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class AddBookMarkSentences {

    private String path;

    private final int FIRST_POSITION_IN_DATA = 0;
    private final int DATA_MAX_SIZE = 100;
    private ArrayList<Sentence> interest_data;

    public AddBookMarkSentences(Context context) {

        ContextWrapper wrapper = new ContextWrapper(context);
        File file = wrapper.getDir("itrstn", Context.MODE_PRIVATE);
        this.path = file.getAbsolutePath();
        this.interest_data = new ArrayList<Sentence>();
        // On first run the file is created empty, and loadInterest returns the empty list assigned
        // just above because there is nothing to read.
        interest_data = loadInterest();
    }

    /**
     * A sentence whose id is already present is moved to the front instead of being added twice,
     * even when the list is full; only an unseen id counts against the limit. For example, with
     * 100 entries, re-adding id 7 only reorders the list, while adding an unseen id throws
     * BookMarkSizeFullException and leaves the file unchanged.
     */
    public boolean addData(Sentence newInfo, int index) throws BookMarkSizeFullException{

        if(interest_data !=null)
        {
            for(int i=0; i < interest_data.size();i++){
                if (interest_data.get(i).getId()== newInfo.getId())
                {
                     interest_data.remove(i);
                     interest_data.add(FIRST_POSITION_IN_DATA,newInfo);
                    this.saveInterest(interest_data);

                    return true;
                }
            }

        }else{
            this.interest_data = new ArrayList<Sentence>();
        }

        if(interest_data.size() >= DATA_MAX_SIZE){
           throw new BookMarkSizeFullException();
        }else{
            interest_data.add(FIRST_POSITION_IN_DATA, newInfo);
            this.saveInterest( interest_data);
        }

        return true;
    }


    public boolean deleteData(Sentence newInfo, int index) {

        for(int i=0; i < interest_data.size();i++){

            if (interest_data.get(i).getId()==newInfo.getId())
            {
                interest_data.remove(i);
                this.saveInterest( interest_data);

                return true;
            }
        }

        return false;
    }


    /**
     * Ids arrive as strings and are parsed with Integer.parseInt, so a non-numeric entry throws
     * NumberFormatException and the file is not rewritten. Otherwise the list is saved once after
     * all removals and then reloaded from the file.
     */
    public ArrayList<Sentence> deleteData(ArrayList<String> ids) {

        for(int i =0; i< ids.size();i++)
        {
            for(int j =0; j<interest_data.size();j++)
            {
                if(interest_data.get(j).getId()==Integer.parseInt(ids.get(i)))
                {
                    interest_data.remove(j);
                }
            }
        }
        saveInterest(interest_data);
        interest_data = loadInterest();

        return interest_data;

    }

    public ArrayList<Sentence> loadInterest(){

        try {
            File file = new File(path + "/interest.db");
            if (!file.exists()) {
                file.createNewFile();
            } else {
                // An empty file, such as the one created on first run, ends in EOFException. That
                // error and the other read errors leave interest_data as it was, and the method
                // returns it.
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream ois = new ObjectInputStream(fis);
                interest_data = (ArrayList<Sentence>) ois.readObject();
                ois.close();
                fis.close();
            }
        } catch (EOFException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException c) {

        } catch (IOException e) {


        }

        return interest_data;
    }

    /**
     * Overwrites interest.db with the whole list on each call; returns false on any IOException.
     */
    public boolean saveInterest(ArrayList<Sentence> data ){
        try {
            File file = new File(path + "/interest.db");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);

            oos.close();
            fos.close();

            return true;

        } catch (IOException e) {
            return false;
        }
    }

    public boolean isExisits(int id) {

        for(int i =0; i<interest_data.size();++i)
        {
            if(interest_data.get(i).getId()==id)
            {
                return true;
            }
        }

        return false;
    }

    public ArrayList<Sentence> deleteAll() {
        interest_data.removeAll(interest_data);
        saveInterest(interest_data);
        interest_data = loadInterest();
        return interest_data;
    }

}
