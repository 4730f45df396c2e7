/*
 * Builds BookInfo lists from three kinds of source: XML fetched over HTTP through DownloadTask,
 * XML raw resources bundled with the app, and XML files found on device storage, all parsed by one
 * ResourceParser. The network loaders open a stream, parse it, close it in a finally block and
 * return null when an IOException occurs. The constructor scans external storage before the app
 * storage folder, and that order matters because scanMediaFolder compares its books against
 * externalBooks. Scan results are kept in fields and read back through the getters, which return
 * null when nothing was found.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.content.res.Resources;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BookRepository {
	
	/**
	 * Twenty resource lists chosen by loadResource; an index outside 0 to 19 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String resourceUrls[] = 
	{"http://media.example/resource1.xml",
	"http://media.example/resource2.xml",
	"http://media.example/resource3.xml",
	"http://media.example/resource4.xml",
	"http://media.example/resource5.xml",
	"http://media.example/resource6.xml",
	"http://media.example/resource7.xml",
	"http://media.example/resource8.xml",
	"http://media.example/resource9.xml",
	"http://media.example/resource10.xml",
	"http://media.example/resource11.xml",
	"http://media.example/resource12.xml",
	"http://media.example/resource13.xml",
	"http://media.example/resource14.xml",
	"http://media.example/resource15.xml",
	"http://media.example/resource16.xml",
	"http://media.example/resource17.xml",
	"http://media.example/resource18.xml",
	"http://media.example/resource19.xml",
	"http://media.example/resource20.xml"
	};
	
	private Context context;
	private DownloadTask streamOpener;
	private ResourceParser resourceParser;
	/**
	 * Written only by loadResource, and only when it succeeds.
	 */
	private List<BookInfo> loadedBooks;
	/**
	 * Each of these three lists is null until a scan finds at least one XML file.
	 */
	private List<BookInfo> externalBooks = null;
	private List<BookInfo> externalResources = null;
	private List<BookInfo> mediaBooks = null;
	
	/**
	 * Both scans run here, external first, so the duplicate check in scanMediaFolder sees the
	 * current externalBooks.
	 */
	public BookRepository(Context context){
		this.context = context;
		streamOpener = new DownloadTask();
		resourceParser = new ResourceParser();
		
		//get external book resources
		scanExternalBooks();
		
		//find books in the app's storage folder
        scanMediaFolder();
	}
	
	/**
	 * Walks root depth first and appends each file whose name ends in .xml, case sensitive, to
	 * xmlList. listFiles returns null for a path that is not a readable directory, which ends that
	 * branch quietly.
	 */
	private void collectXmlFiles(ArrayList<File> xmlList, File root) {
	    File[] list = root.listFiles();
	    if (list == null) return;
	    for (File f : list) {
	        if (f.isDirectory()) {
	            collectXmlFiles(xmlList, f);
	        }
	        else if (f.getName().endsWith(".xml")){
	            xmlList.add(f);
	        }
	    }
	}
	
	/**
	 * Any IOException thrown while opening or parsing new.xml is swallowed, so a null result means
	 * failure and callers must check for it.
	 */
	public List<BookInfo> loadNewBooks(){
		//Open server file
		InputStream inputStream = null;
		List<BookInfo> resources = null;
		try {
			inputStream = streamOpener.openStream("http://media.example/new.xml");
			//Parse xml file
	    	resources = resourceParser.parseBooks(inputStream);
		} catch (IOException e) {
			
		}
		finally{
			// The stream is still null when openStream threw, so only a stream that was actually
			// opened gets closed.
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resources;
	}
	
	/**
	 * Same flow for one numbered resource URL, except that a successful result is also kept in
	 * loadedBooks.
	 */
	public List<BookInfo> loadResource(int index){
		//Open server file
		InputStream inputStream = null;
		List<BookInfo> resources = null;
		try {
			inputStream = streamOpener.openStream(resourceUrls[index]);
			//Parse xml file
	    	resources = resourceParser.parseBooks(inputStream);
		} catch (IOException e) {
			// Returns null and skips the loadedBooks assignment; the finally block still runs
			// before the return.
			return resources;
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		loadedBooks = resources;
		return resources;
	}
	
	public List<BookInfo> loadServerCategories(){
		//Open server file
		InputStream inputStream = null;
		List<BookInfo> resources = null;
		try {
			inputStream = streamOpener.openStream("http://media.example/server_cat.xml");
			//Parse xml file
	    	resources = resourceParser.parseBooks(inputStream);
		} catch (IOException e) {
			
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resources;
	}
	
	public List<BookInfo> loadNewResources(){
		//Open server file
		InputStream inputStream = null;
		List<BookInfo> resources = null;
		try {
			inputStream = streamOpener.openStream("http://media.example/new_resource.xml");
			//Parse xml file
	    	resources = resourceParser.parseBooks(inputStream);
		} catch (IOException e) {
			
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resources;
	}
	
	public List<BookInfo> loadShowBooks(){
		//Open server file
		InputStream inputStream = null;
		List<BookInfo> resources = null;
		try {
			inputStream = streamOpener.openStream("http://media.example/show.xml");
			//Parse xml file
	    	resources = resourceParser.parseBooks(inputStream);
		} catch (IOException e) {
			
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resources;
	}
	
	public List<BookInfo> loadServerShowBooks(){
		//Open server file
		InputStream inputStream = null;
		List<BookInfo> resources = null;
		try {
			inputStream = streamOpener.openStream("http://media.example/servershow.xml");
			//Parse xml file
	    	resources = resourceParser.parseBooks(inputStream);
		} catch (IOException e) {
			
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resources;
	}
	
	/**
	 * Uses parseVersion instead of parseBooks, so the result is a single BookInfo2 rather than a
	 * list; it is null on IOException.
	 */
	public BookInfo2 loadVersionInfo(){
		//Open server file
		InputStream inputStream = null;
		BookInfo2 resources = null;
		try {
			inputStream = streamOpener.openStream("http://media.example/version_test.xml");
			//Parse xml file
	    	resources = resourceParser.parseVersion(inputStream);
		} catch (IOException e) {
			
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resources;
	}
	
	public List<BookInfo> loadRawBookResources(){
		return parseRawResource(R.raw.bookresource);
	}
	
	
	
	public List<BookInfo> loadRawSongResources(){
		return parseRawResource(R.raw.songresource);
	}
	
	/**
	 * Parses a bundled raw resource by id; no exception from parsing is caught here, only a
	 * failure to close is printed.
	 */
	private List<BookInfo> parseRawResource(int id){
		//Open asset file
		Resources res = context.getResources();
		InputStream inputStream = res.openRawResource(id);
		
		// Parse xml file
		List<BookInfo> books = resourceParser.parseBooks(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return books;
	}
	
	public void scanExternalBooks(){
		
		// Clearing first makes each call reflect only the files present now. Both lists stay null
		// when there is no external files directory, when it had to be created, or when it holds
		// no XML.
		externalBooks = null;
		externalResources = null;
		
		//check if there is external storage
        ArrayList<File> xmlList = new ArrayList<File>();
        File storageRoot = context.getExternalFilesDir(null);
        if (storageRoot != null) {
        	
        	//create directory if not exists
        	if(!storageRoot.exists()){
        		// A directory that did not exist holds no XML yet, so after creating it the scan
        		// is skipped.
        		storageRoot.mkdirs();
        	}else{
	
	            //find all XML files in the external storage
	            collectXmlFiles(xmlList, storageRoot);
	            if (xmlList.size() == 0) { //no xml file exist
	            }
	            else{
	            	externalBooks = new ArrayList<BookInfo>();
	            	externalResources = new ArrayList<BookInfo>();
		            // parse each xml file and put the books into a list
		            @SuppressWarnings("unchecked")
					ArrayList<BookInfo> resources[] = new ArrayList[xmlList.size()];
		            for (int i=0; i<xmlList.size(); i++) {
		            	try{
			            	FileInputStream inputStream = new FileInputStream(xmlList.get(i));
			            	resources[i] = resourceParser.parseBooks(inputStream);
			            	inputStream.close();
			            	
			            	//separate the books from the resources
			            	for(int j=0; j<resources[i].size(); j++){
			            		// Entries whose isbook is 1 go to externalBooks, and any other
			            		// value goes to externalResources.
			            		if(resources[i].get(j).getIsbook() == 1){
			            			//Record the file path, the extra info is for locating the file
			            			String filePath = xmlList.get(i).getAbsolutePath();
			            			// Keeps the directory part with its trailing slash, so
			            			// /x/books/a.xml becomes /x/books/, which is stored as the
			            			// book's extra info.
			            			filePath = filePath.substring(0, filePath.lastIndexOf("/")+1);
			            			resources[i].get(j).setExtraInfo(filePath);
			            			externalBooks.add(resources[i].get(j));
			            		}else{
			            			externalResources.add(resources[i].get(j));
			            		}
			            	}
			            	
		            	}catch (FileNotFoundException e) {
		    				// A file that cannot be opened ends the whole scan, leaving whatever
		    				// earlier files added. Other IOExceptions are printed and the loop
		    				// goes on to the next file.
		    				return;
		    			}catch (IOException e) {
		    				e.printStackTrace();
		    			}
		            }
	            }
	            
        	}
        }
	}
	
	public List<BookInfo> getExternalBooks(){
		return externalBooks;
	}
	
	public List<BookInfo> getExternalResources(){
		return externalResources;
	}
	
	//search xml files inside the app's storage folder
	public void scanMediaFolder(){
		
		// Stays null when the storage path is null or no XML file is found.
		mediaBooks = null;
        ArrayList<File> xmlList = new ArrayList<File>();
        
        FileHelper fileHelper = new FileHelper();
        String appPath = fileHelper.getAppStoragePath();
        
        if (appPath != null) {
        	File storageRoot = new File(appPath);
        	
        	//Create .nomedia file to preventing media scanner 
        	File nomediaFile = new File(storageRoot, ".nomedia");
        	// A .nomedia file tells the Android media scanner to skip this folder; if creating it
        	// fails, the scan still goes on.
        	if(!nomediaFile.exists()){
        		try {
					nomediaFile.createNewFile();
				} catch (IOException e) {
				}
        	}
        		
            //find all XML files in the storage folder
            collectXmlFiles(xmlList, storageRoot);
            if (xmlList.size() == 0) { //no xml file exist
            }
            else{
            	mediaBooks = new ArrayList<BookInfo>();
	            // parse each xml file and put the books into a list
	            @SuppressWarnings("unchecked")
				ArrayList<BookInfo> resources[] = new ArrayList[xmlList.size()];
	            for (int i=0; i<xmlList.size(); i++) {
	            	try{
		            	FileInputStream inputStream = new FileInputStream(xmlList.get(i));
		            	resources[i] = resourceParser.parseBooks(inputStream);
		            	inputStream.close();
		            	
		            	// Set when the current entry's id equals the id of any external book, and
		            	// cleared before the break so the next file starts with false.
		            	boolean isNew = false;
		            	// Entries are read in file order up to the first one already in
		            	// externalBooks, and that entry and all later ones in the same file are
		            	// dropped. For a file holding A, B and C where B's id is external, only A
		            	// is considered.
		            	for(int j=0; j<resources[i].size(); j++){
		            		
		            		//stop at the first book which is already in the external storage list
		            		if(externalBooks != null){
		            			//Find is there any duplicated book in externalBooks
			            		for(int k=0; k<externalBooks.size(); k++){
			            			if(resources[i].get(j).getId().equals(externalBooks.get(k).getId())){
			            				isNew = true;
			            				break;
			            			}
			            		}
			            		if(isNew){
			            			isNew = false;
			            			break;
			            		}
		            		}
		            		
		            		//keep only the books
		            		if(resources[i].get(j).getIsbook() == 1){
		            			//Record the file path, the extra info is for locating the file
		            			String filePath = xmlList.get(i).getAbsolutePath();
		            			// Runs only for entries whose isbook is 1 and records the
		            			// directory as scanExternalBooks does; other entries from this
		            			// folder are not kept anywhere.
		            			filePath = filePath.substring(0, filePath.lastIndexOf("/")+1);
		            			resources[i].get(j).setExtraInfo(filePath);
		            			mediaBooks.add(resources[i].get(j));
		            		}
		            	}
		            	
	            	}catch (FileNotFoundException e) {
	    				// As in the external scan, a file that cannot be opened stops the scan,
	    				// with mediaBooks holding the results of earlier files.
	    				return;
	    			}catch (IOException e) {
	    				e.printStackTrace();
	    			}
	            }
            }
            
        }
	}

	public List<BookInfo> getMediaBooks(){
		return mediaBooks;
	}
	
	
}
