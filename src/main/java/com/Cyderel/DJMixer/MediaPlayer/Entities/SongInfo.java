/*
 * Carries one track's media-store values together with its playlist state: order id, play-twice
 * flag, album order and cover. It can be written to a Parcel and rebuilt from one. Two ids are
 * kept apart: musicId is the media-store row id behind getMusicId, getItemId and getUri, while
 * orderId is the playlist position. Several fields have a second accessor name, such as coverPath
 * as album art and playTwice as repeating, and both names read the same field.
 */
package com.Cyderel.DJMixer.MediaPlayer.Entities;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.MediaPlayer.states.BrowseCategory;
import com.Cyderel.DJMixer.adapters2.SizedSource;
import com.Cyderel.DJMixer.adapters2.Titled;

/**
 * One track of the media store or the playlist. The position in the current playlist is one value,
 * read as index, order id or id; the service looks the song up by it and the queue table keys rows
 * on it.
 */
public class SongInfo implements Parcelable, Titled, SizedSource
{
	private int orderId;
	private int musicId;
	private String title;
	private String album;
	private String artist;
	private long duration;
	private int year;
	private int track;
	private String path;
	private boolean playTwice;
	private int albumOrder;
	private String coverPath;
	private boolean coverLoaded;

	public SongInfo()
	{
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
	 * reordering a field in one method without the other moves every later read onto the wrong
	 * value.
	 */
	private SongInfo(Parcel in)
	{
		orderId = in.readInt();
		musicId = in.readInt();
		title = in.readString();
		album = in.readString();
		artist = in.readString();
		duration = in.readLong();
		year = in.readInt();
		track = in.readInt();
		path = in.readString();
		// Booleans travel as ints written as 1 or 0, and any nonzero value reads back as true.
		playTwice = in.readInt() != 0;
		albumOrder = in.readInt();
		coverPath = in.readString();
		coverLoaded = in.readInt() != 0;
	}

	/**
	 * Field-by-field copy; the strings are shared, which is harmless because Java strings are
	 * immutable, so changing a field of the copy never touches this instance.
	 */
	public SongInfo copy()
	{
		SongInfo song = new SongInfo();
		song.orderId = orderId;
		song.musicId = musicId;
		song.title = title;
		song.album = album;
		song.artist = artist;
		song.duration = duration;
		song.year = year;
		song.track = track;
		song.path = path;
		song.playTwice = playTwice;
		song.albumOrder = albumOrder;
		song.coverPath = coverPath;
		song.coverLoaded = coverLoaded;
		return song;
	}

	public int getOrderId()
	{
		return orderId;
	}

	public void setOrderId(int orderId)
	{
		this.orderId = orderId;
	}

	public int getIndex()
	{
		return orderId;
	}

	public void setIndex(int index)
	{
		orderId = index;
	}

	public int getId()
	{
		return orderId;
	}

	public void setId(int id)
	{
		orderId = id;
	}

	public int getMusicId()
	{
		return musicId;
	}

	public void setMusicId(int musicId)
	{
		this.musicId = musicId;
	}

	/**
	 * Builds the content URI of the media-store row; for a musicId of 42 it is the external audio
	 * media URI with /42 appended.
	 */
	public Uri getUri()
	{
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId);
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getAlbum()
	{
		return album;
	}

	public void setAlbum(String album)
	{
		this.album = album;
	}

	public String getArtist()
	{
		return artist;
	}

	public void setArtist(String artist)
	{
		this.artist = artist;
	}

	public long getDuration()
	{
		return duration;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public int getTrackNumber()
	{
		return track;
	}

	public void setTrack(int track)
	{
		this.track = track;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public boolean isPlayTwice()
	{
		return playTwice;
	}

	public boolean isRepeating()
	{
		return playTwice;
	}

	public void setPlayTwice(boolean playTwice)
	{
		this.playTwice = playTwice;
	}

	public int getAlbumOrder()
	{
		return albumOrder;
	}

	public int getAdditionOrder()
	{
		return albumOrder;
	}

	public void setAlbumOrder(int albumOrder)
	{
		this.albumOrder = albumOrder;
	}

	public String getCoverPath()
	{
		return coverPath;
	}

	public String getAlbumArt()
	{
		return coverPath;
	}

	public void setCoverPath(String coverPath)
	{
		this.coverPath = coverPath;
	}

	public void setAlbumArt(String albumArt)
	{
		coverPath = albumArt;
	}

	public boolean isCoverLoaded()
	{
		return coverLoaded;
	}

	public boolean isAlbumArtLoaded()
	{
		return coverLoaded;
	}

	public void setCoverLoaded(boolean coverLoaded)
	{
		this.coverLoaded = coverLoaded;
	}

	public void setAlbumArtLoaded(boolean loaded)
	{
		coverLoaded = loaded;
	}

	/**
	 * The item id is the media-store id, not the playlist position, so two queue entries of the
	 * same track share it.
	 */
	@Override
	public int getItemId()
	{
		return musicId;
	}

	@Override
	public BrowseCategory getSource()
	{
		return BrowseCategory.Song;
	}

	/**
	 * No file descriptors are written, so no content flags are set.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(orderId);
		out.writeInt(musicId);
		out.writeString(title);
		out.writeString(album);
		out.writeString(artist);
		out.writeLong(duration);
		out.writeInt(year);
		out.writeInt(track);
		out.writeString(path);
		out.writeInt(playTwice ? 1 : 0);
		out.writeInt(albumOrder);
		out.writeString(coverPath);
		out.writeInt(coverLoaded ? 1 : 0);
	}

	/**
	 * Parcelable requires this to rebuild instances; createFromParcel goes through the private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<SongInfo> CREATOR = new Parcelable.Creator<SongInfo>()
	{
		@Override
		public SongInfo createFromParcel(Parcel in)
		{
			return new SongInfo(in);
		}

		@Override
		public SongInfo[] newArray(int size)
		{
			return new SongInfo[size];
		}
	};
}
