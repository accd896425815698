/*
 * Holds one news-portal entry of thirteen fields and converts it to and from the packed byte form
 * used by ByteWriter. packData writes a field-count byte, then each field as a type tag followed
 * by its value, in the order names() lists. size() adds up exactly the bytes packData writes.
 * unpackData reads the fields back in that same order and checks each tag. titleStyle_ is the one
 * optional field: it is written only when it is not "", and read only when the incoming count
 * reaches 13.
 */
package com.belrebex.protocol.newsportal;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

public class NewsPortal
  implements Packable
{
  protected String attachmentUrl_;
  protected int baasNewsType_;
  protected long categoryId_;
  protected String coverImg_;
  protected String digest_;
  protected int flags_;
  protected long gmtPublish_;
  protected long id_;
  /**
   * Stored and returned by reference; when null, packData writes a single zero byte where the
   * element count would go.
   */
  protected ArrayList<String> moreImg_;
  protected String publisher_;
  protected String title_;
  /**
   * Defaults to "", so a new object packs only 12 fields until a style is set.
   */
  protected String titleStyle_ = "";
  protected String url_;

  /**
   * Field names in wire order: the first twelve match the order packData writes and unpackData
   * reads, and titleStyle is last because it is the optional thirteenth field.
   */
  public static ArrayList<String> names()
  {
    ArrayList<String> list = new ArrayList<>(13);
    list.add("id");
    list.add("publisher");
    list.add("title");
    list.add("coverImg");
    list.add("digest");
    list.add("gmtPublish");
    list.add("url");
    list.add("flags");
    list.add("attachmentUrl");
    list.add("moreImg");
    list.add("baasNewsType");
    list.add("categoryId");
    list.add("titleStyle");
    return list;
  }

  public String getAttachmentUrl()
  {
    return this.attachmentUrl_;
  }

  public int getBaasNewsType()
  {
    return this.baasNewsType_;
  }

  public long getCategoryId()
  {
    return this.categoryId_;
  }

  public String getCoverImg()
  {
    return this.coverImg_;
  }

  public String getDigest()
  {
    return this.digest_;
  }

  public int getFlags()
  {
    return this.flags_;
  }

  public long getGmtPublish()
  {
    return this.gmtPublish_;
  }

  public long getId()
  {
    return this.id_;
  }

  /**
   * Returns the held list itself, so later changes to it are seen by packData and size().
   */
  public ArrayList<String> getMoreImg()
  {
    return this.moreImg_;
  }

  public String getPublisher()
  {
    return this.publisher_;
  }

  public String getTitle()
  {
    return this.title_;
  }

  public String getTitleStyle()
  {
    return this.titleStyle_;
  }

  public String getUrl()
  {
    return this.url_;
  }

  @Override
  public void packData(ByteWriter packer)
  {
    // an empty titleStyle_ is left out, so only 12 fields are written
    int i=13;
    if("".equals(this.titleStyle_))
    	i=12;
    // This count byte tells the reader whether titleStyle_ follows; unpackData treats any count
    // above 13 as extra fields to skip.
    packer.writeByte((byte)i);
    packer.writeByte((byte)2);
    packer.writeLong(this.id_);
    packer.writeByte((byte)3);
    packer.writeString(this.publisher_);
    packer.writeByte((byte)3);
    packer.writeString(this.title_);
    packer.writeByte((byte)3);
    packer.writeString(this.coverImg_);
    packer.writeByte((byte)3);
    packer.writeString(this.digest_);
    packer.writeByte((byte)2);
    packer.writeLong(this.gmtPublish_);
    packer.writeByte((byte)3);
    packer.writeString(this.url_);
    packer.writeByte((byte)2);
    packer.writeInt(this.flags_);
    packer.writeByte((byte)3);
    packer.writeString(this.attachmentUrl_);
    // The list field writes tag 4 and then tag 3 for its string elements before the count.
    packer.writeByte((byte)4);
    packer.writeByte((byte)3);
    // A null list takes one byte here, and size() counts exactly 1 for that case, so the two
    // branches must change together.
    if (this.moreImg_ == null)
    {
      packer.writeByte((byte)0);
    }
    else
    {
      packer.writeInt(this.moreImg_.size());
      for (int j = 0; j < this.moreImg_.size(); j++)
        packer.writeString(this.moreImg_.get(j));
    }
    packer.writeByte((byte)2);
    packer.writeInt(this.baasNewsType_);
    packer.writeByte((byte)2);
    packer.writeLong(this.categoryId_);
    // Tests i rather than titleStyle_ again, so the written count and the presence of the style
    // field always agree.
    if (i != 12)
    {
      packer.writeByte((byte)3);
      packer.writeString(this.titleStyle_);
    }
  }

  public void setAttachmentUrl(String attachmentUrl)
  {
    this.attachmentUrl_ = attachmentUrl;
  }

  public void setBaasNewsType(int baasNewsType)
  {
    this.baasNewsType_ = baasNewsType;
  }

  public void setCategoryId(long categoryId)
  {
    this.categoryId_ = categoryId;
  }

  public void setCoverImg(String coverImg)
  {
    this.coverImg_ = coverImg;
  }

  public void setDigest(String digest)
  {
    this.digest_ = digest;
  }

  public void setFlags(int flags)
  {
    this.flags_ = flags;
  }

  public void setGmtPublish(long gmtPublish)
  {
    this.gmtPublish_ = gmtPublish;
  }

  public void setId(long id)
  {
    this.id_ = id;
  }

  public void setMoreImg(ArrayList<String> moreImg)
  {
    this.moreImg_ = moreImg;
  }

  public void setPublisher(String publisher)
  {
    this.publisher_ = publisher;
  }

  public void setTitle(String title)
  {
    this.title_ = title;
  }

  public void setTitleStyle(String titleStyle)
  {
    this.titleStyle_ = titleStyle;
  }

  public void setUrl(String url)
  {
    this.url_ = url;
  }

  /**
   * Each branch mirrors one in packData. Example: with titleStyle_ "" and moreImg_ null, the
   * result is 15 fixed bytes plus the encoded sizes of the eleven other values.
   */
  @Override
  public int size()
  {
    int i=13;
    if("".equals(this.titleStyle_))
    	i=12;
    // 14 = field count byte plus the type bytes of the first 12 fields
    int j = ByteWriter.sizeOfLong(this.id_) + 14 + ByteWriter.sizeOfString(this.publisher_) + ByteWriter.sizeOfString(this.title_) + ByteWriter.sizeOfString(this.coverImg_) + ByteWriter.sizeOfString(this.digest_) + ByteWriter.sizeOfLong(this.gmtPublish_) + ByteWriter.sizeOfString(this.url_) + ByteWriter.sizeOfInt(this.flags_) + ByteWriter.sizeOfString(this.attachmentUrl_);
    int k;
    if (this.moreImg_ == null)
    {
      k = j + 1;
    }
    else
    {
      k = j + ByteWriter.sizeOfInt(this.moreImg_.size());
      for (int m = 0; m < this.moreImg_.size(); m++)
        k += ByteWriter.sizeOfString(this.moreImg_.get(m));
    }
    int n = k + ByteWriter.sizeOfInt(this.baasNewsType_) + ByteWriter.sizeOfLong(this.categoryId_);
    // A 13-field object adds one tag byte plus the encoded style string.
    if (i == 12)
      return n;
    return n + 1 + ByteWriter.sizeOfString(this.titleStyle_);
  }

  /**
   * Reads the fields strictly in write order. A mismatched tag throws PackException code 5, and a
   * bad count or list length throws code 3. Fields read before the failure are already
   * overwritten.
   */
  @Override
  public void unpackData(ByteWriter packer)
    throws PackException
  {
    int i = packer.readByte();
    // A count below 12 cannot hold the fields read unconditionally below, so the read fails before
    // any field changes.
    if (i < 12)
      throw new PackException(3, "PACK_LENGTH_ERROR");
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)2))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.id_ = packer.readLong();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)3))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.publisher_ = packer.readString();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)3))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.title_ = packer.readString();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)3))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.coverImg_ = packer.readString();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)3))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.digest_ = packer.readString();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)2))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.gmtPublish_ = packer.readLong();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)3))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.url_ = packer.readString();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)2))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.flags_ = packer.readInt();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)3))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.attachmentUrl_ = packer.readString();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)4))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    // The element count is accepted only from 0 to 10485760; any other value throws code 3.
    int j = packer.readInt();
    if ((j > 10485760) || (j < 0))
      throw new PackException(3, "PACK_LENGTH_ERROR");
    // With a count of 0, no list is created, so moreImg_ keeps what it held (null on a new object)
    // and the loop adds nothing.
    if (j > 0)
      this.moreImg_ = new ArrayList<>(j);
    for (int k = 0; k < j; k++)
    {
      String str = packer.readString();
      this.moreImg_.add(str);
    }
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)2))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.baasNewsType_ = packer.readInt();
    if (!ByteWriter.matchType(packer.readField().baseType, (byte)2))
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.categoryId_ = packer.readLong();
    // 13 is the number of fields this class knows. A count of 12 leaves titleStyle_ unchanged. A
    // count of 15 reads the style and then skips two more fields.
    int i22=13;
    if(i>=i22){//可以读取titleStyle_字段
    	if (!ByteWriter.matchType(packer.readField().baseType, (byte)3))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
          this.titleStyle_ = packer.readString();
    }
    //忽略未知字段
    for(int i2=i22; i2<i; i2++){
    	packer.skipField();
    }
   
  }
}
