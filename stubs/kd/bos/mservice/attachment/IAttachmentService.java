/*
 * Stand-in of the host platform's attachment service.
 */
package kd.bos.mservice.attachment;

public interface IAttachmentService {

    boolean checkFilePermission();
}
