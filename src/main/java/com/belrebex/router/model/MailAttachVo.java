package com.belrebex.router.model;

/**
 * One attachment of a mail written from a mini app (MailService.writeMail), parsed by Gson from the
 * page's "attachment" list. No caller reads its contents yet, so its JSON keys are not known.
 */
public class MailAttachVo {
}
