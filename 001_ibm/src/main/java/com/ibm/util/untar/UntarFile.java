package com.ibm.util.untar;

import com.ibm.util.debug.ASMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class UntarFile {
	FileInputStream fis;
	/**
	 * Tar headers and entry data are laid out in blocks of this size.
	 */
	private static int HEADERBLOCKSIZE = 512;
	
	/**
	 * Extraction runs inside the constructor. If either file is missing, only a log line is
	 * written and nothing is extracted.
	 */
	public UntarFile(File fTarFile, File targetDirectory) throws IOException {
        try {
            if(fTarFile.exists() && targetDirectory.exists()) {
    			fis = new FileInputStream(fTarFile);
    			UntarFile.extractFiles(fis, targetDirectory); 
            }
			else {
			    log("File or target dir not found");
			}
		}
		catch (FileNotFoundException e) {
			log("ERROR:The file tar : "+fTarFile.getCanonicalFile()+" was not found");			
			e.printStackTrace();
			throw e;
		}
		finally {
			if (fis != null) {
				fis.close();
			}
		}
	}
	
	
	/**
	 * Entry names are recorded before the name check, so the empty header that ends the loop
	 * is listed too.
	 */
	public static Vector extractFiles(FileInputStream fis, File targetDirectory) throws IOException {
		Vector vFiles = new Vector();
		boolean bBytesLeft;
		byte[] bHeader;
		TarFileHeader teCurrentHeader;
		byte[] bContent;
        
				bHeader = new byte[HEADERBLOCKSIZE];
				// The first header is read before the loop. Each pass parses bHeader and reads the
				// next header at its end.
				fis.read(bHeader);
				bBytesLeft = true;

				while(bBytesLeft ) {
					teCurrentHeader = new TarFileHeader(bHeader);
					log("UNTARRING: File Name: " +  teCurrentHeader.getName() );
					vFiles.add(teCurrentHeader.getName());
					log("UNTARRING: Size: " + teCurrentHeader.getSize());
                    
					// contentLength rejects a negative, oversized or past-the-end size before the
					// array is allocated.
					bContent = new byte[contentLength(fis, teCurrentHeader.getSize())];
					fis.read(bContent);
					// A header with no name is the end of the archive; empty files and folders
					// are written like other entries.
					if(teCurrentHeader.getName().length()!=0) {
                        writeFile(bContent, teCurrentHeader.getName(), targetDirectory);
                    }
					else {
						//that's the end of the tar file
					 	bBytesLeft = false; 
					}

					
					//read the number of bytes left to reach a 512byte block				
					new Long(teCurrentHeader.getSize()%512).intValue();
					// Data is padded to the next 512-byte boundary. Size 700 gives 700 % 512 =
					// 188, so 324 bytes are skipped. Size 1024 gives (512 - 0) % 512 = 0, so the
					// outer modulo skips nothing.
					fis.skip((HEADERBLOCKSIZE - teCurrentHeader.getSize() % HEADERBLOCKSIZE) % HEADERBLOCKSIZE);
					
					//end of tar file is reached
					if	( fis.read(bHeader) == -1 ){
						log("End of tar file reached." );
					 	bBytesLeft = false; 
					}
				}
				
		return vFiles;	 
	
	}

	/**
	 * @param bContent
	 * @param sFileName
	 * @param targetDirectory
	 * @throws IOException
	 */
	private static void writeFile(byte[] bContent, String sFileName, File targetDirectory) throws IOException {
		FileOutputStream fos;
		log("Writing file : " + sFileName);

		// Canonical paths resolve "..", so an entry such as "../x" ends up outside and is skipped.
		// The appended separator stops a sibling like "out2" from passing as a child of "out".
		File outFile = new File(	targetDirectory.getAbsolutePath()
									   			+ System.getProperty("file.separator") + sFileName);
		// refuse entries that would land outside the target directory
		if (!outFile.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
			log("Skipping entry outside target directory : " + sFileName);
			return;
		}
		if (sFileName.endsWith("/")) {
			outFile.mkdirs();
			return;
		}
		fos = new FileOutputStream(outFile);
		try {
			fos.write(bContent);
		} finally {
			fos.close();
		}
		fos = null;
		
	}
	

	private static void log(String s) {
	    ASMLog.verbose.println(s);
        
    }

	/**
	 * Returns the entry size as a buffer length, making sure it is not negative
	 * and does not exceed the bytes remaining in the tar stream.
	 */
	private static int contentLength(FileInputStream fis, long size) throws IOException {
		// Bytes left are computed from the file channel, so this works only for file-backed
		// streams.
		long remaining = fis.getChannel().size() - fis.getChannel().position();
		if (size < 0 || size > Integer.MAX_VALUE || size > remaining) {
			throw new IOException("Invalid tar entry size: " + size);
		}
		return (int) size;
	}


	public static void main(String[] args) {
        
        ArchivedFile[] archivedFiles;
		try {
            archivedFiles = UntarFile.extractFilesAsObjectsArray(new FileInputStream(new File("C:\\Director\\MPCLI\\AMM\\BPET21B\\CNETCMUS.pkt")));
		
            System.out.println("Length of received files array :  "+ archivedFiles.length);
            for(int i=0;i<archivedFiles.length;i++) {
                System.out.println("===== file received : "+i+"  "+(archivedFiles[i]).getSFileName());
            }
        } catch (IOException e) {
            log("IO Exception"+e.toString());
            e.printStackTrace();
        }
		
		
        
	
	}
	
	/**
	 * Untars the stream and stores the files as objects of the ArchivedFile class
	 * 
	 * @param fis           the tar stream to be untarred
	 * @return              array of ArchivedFile 
	 * @throws IOException
	 */
	public static ArchivedFile[] extractFilesAsObjectsArray(FileInputStream fis) throws IOException {

		// ArchivedFile keeps identity equality, so entries with equal names are all kept. The
		// array order follows the HashSet, not the archive.
		HashSet hsArchivedFiles = new HashSet();
		//The first 512 bytes contain the name info and the size
		boolean bBytesLeft;
		byte[] bHeader;
		TarFileHeader teCurrentHeader;
		byte[] bContent;

        bHeader =new byte[HEADERBLOCKSIZE] ;
        fis.read(bHeader);
        bBytesLeft = true;

        while(bBytesLeft ) {
            teCurrentHeader = new TarFileHeader(bHeader);
            log("UNTARRING: File Name: " +  teCurrentHeader.getName() );
            log("UNTARRING: Size: " + teCurrentHeader.getSize());

            // Same size checks and block layout as in extractFiles.
            bContent = new byte[contentLength(fis, teCurrentHeader.getSize())];
            fis.read(bContent);
            if(teCurrentHeader.getName().length()==0) {
				//that's the end of the tar file
				bBytesLeft = false;
            }
			else if(!teCurrentHeader.getName().endsWith("/")) {
                hsArchivedFiles.add(new ArchivedFile(teCurrentHeader.getName(), bContent));
           }


            //read the number of bytes left to reach a 512byte block				
            int iNumOfBytesToBeSkipped;
            iNumOfBytesToBeSkipped = (new Long(teCurrentHeader.getSize()%512)).intValue();
            fis.skip((HEADERBLOCKSIZE - teCurrentHeader.getSize() % HEADERBLOCKSIZE) % HEADERBLOCKSIZE);
            
            //end of tar file is reached
            if	( fis.read(bHeader) == -1 ){
				log("End of tar file reached." );
                bBytesLeft = false; 
            }
        }
        
        ArchivedFile[] archivedFiles = new ArchivedFile[hsArchivedFiles.size()];
        Iterator i = hsArchivedFiles.iterator();
        int index = 0;
        while(i.hasNext() ) {
            archivedFiles[index] = (ArchivedFile)i.next();
            index++;
        }
        
        log("Array length: "+archivedFiles.length);
        return archivedFiles;	 
	}

}
