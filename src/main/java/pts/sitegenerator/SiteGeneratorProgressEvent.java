/*
 * Carries a progress snapshot from SiteGenerator.notifyProgress to its listeners: total and
 * processed file counts, plus a percentage computed once at construction.
 */
package pts.sitegenerator;

import java.util.EventObject;

public class SiteGeneratorProgressEvent extends EventObject 
{
    int totalFiles;
    int processedFiles;
    int percentComplete;


    private SiteGeneratorProgressEvent(SiteGenerator source)
    {
        super( source );
    }


    public SiteGeneratorProgressEvent(
        SiteGenerator source, 
        int totalFiles, 
        int processedFiles )
    {
        this( source );
        this.totalFiles = totalFiles;
        this.processedFiles = processedFiles;
        // Float division then truncation: 1 of 3 gives 33.33, stored as 33; initialise's call with
        // 1 and 0 gives 0.
        this.percentComplete = 
            (int) ((float)this.processedFiles/this.totalFiles*100);
    }

    public int getTotalFiles()
    {
        return this.totalFiles;
    }

    public int getProcessedFiles()
    {
        return this.processedFiles;
    }


    public int getPercentComplete()
    {
        return this.percentComplete;
    }


    public SiteGenerator getSiteGenerator()
    {
        // The cast holds because the only constructors take a SiteGenerator source.
        return (SiteGenerator)super.getSource();
    }


}
