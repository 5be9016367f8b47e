/*
 * Loads one fish's description text from the app assets and splits it into six text fields. The
 * constructor picks a language folder, falls back to English when the file is missing there, and
 * feeds each line through parseLine, which tracks which field the text belongs to. A line holding
 * a field's separator switches to that field and contributes the text after it. Lines without a
 * separator are appended to the field last switched to. The getters return the gathered text,
 * which stays empty when nothing was found.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.content.res.AssetManager;

import com.acrodea.fisi.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class FishDescription
{
	private String scientificName = "";
	private String classification = "";
	private String location = "";
	private String length = "";
	private String food = "";
	private String artist = "";
	private int headerSection = 0;
	private int defaultSection = 1;
	/**
	 * Separator strings loaded from string resources; each one's array index is the field index
	 * used by parseLine and its switch.
	 */
	private String[] separators;

	public FishDescription(Context context, String fishFileName, String displayLanguage)
	{
		AssetManager assetManager = context.getAssets();
		separators = new String[6];
		separators[0] = context.getString(R.string.fish_detail_scientific_name_separator);
		separators[1] = context.getString(R.string.fish_detail_classification_separator);
		separators[2] = context.getString(R.string.fish_detail_location_separator);
		separators[3] = context.getString(R.string.fish_detail_length_separator);
		separators[4] = context.getString(R.string.fish_detail_food_separator);
		separators[5] = context.getString(R.string.fish_detail_artist_separator);

		String languageName = "English";
		// displayLanguage is matched as a prefix of each known language's display name in the
		// default locale, checked in this order. The first match wins, and anything unmatched
		// reads English.
		if(Locale.ITALIAN.getDisplayLanguage().startsWith(displayLanguage))
		{
			languageName = "Italian";
		}
		else if(Locale.CHINESE.getDisplayLanguage().startsWith(displayLanguage))
		{
			languageName = "Chinese";
		}
		else if(Locale.JAPAN.getDisplayLanguage().startsWith(displayLanguage))
		{
			languageName = "Japanese";
		}
		else if(Locale.GERMAN.getDisplayLanguage().startsWith(displayLanguage))
		{
			languageName = "German";
		}
		else if(Locale.KOREAN.getDisplayLanguage().startsWith(displayLanguage))
		{
			languageName = "Korean";
		}
		else if(new Locale("pt").getDisplayLanguage().startsWith(displayLanguage))
		{
			languageName = "Portuguese";
		}
		else if(new Locale("es").getDisplayLanguage().startsWith(displayLanguage))
		{
			languageName = "Spanish";
		}

		// support only languages which we know
		String assetPath = languageName + ".lproj";

		// Read from the /assets directory
		assetPath += "/" + fishFileName + " XDsc.txt";
		int currentSeparatorIndex = -1;

		// Tries to find the description file
		try
		{
			// Opening and closing the stream only tests whether the localized file exists.
			assetManager.open(assetPath).close();
		}
		catch(IOException e)
		{
			// if not found: goes back to English description file
			assetPath = "English.lproj/" + fishFileName + " XDsc.txt";
		}

		try(InputStream is = assetManager.open(assetPath);
			BufferedReader br = new BufferedReader(new InputStreamReader(is)))
		{
			String line;
			// The do-while also passes the final null line to parseLine, which returns the index
			// unchanged.
			do
			{
				line = br.readLine();
				// The returned field index carries over to the next line, so continuation lines
				// keep filling the same field.
				currentSeparatorIndex = parseLine(line, currentSeparatorIndex, defaultSection);
			} while(line != null);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns the first separator, in array order, that the line contains. A line with none, or an
	 * empty or null line, keeps the previous index.
	 */
	private int findSeparatorIndex(String line, int currentSeparatorIndex)
	{
		if(line != null && line.length() != 0)
		{
			for(int i = 0; i < separators.length; i++)
			{
				if(line.contains(separators[i]))
				{
					currentSeparatorIndex = i;
					return currentSeparatorIndex;
				}
			}
		}
		return currentSeparatorIndex;
	}

	private int parseLine(String line, int currentSeparatorIndex, int section)
	{
		String data;

		if(line != null && !line.equals(""))
		{
			if(section == headerSection)
			{
				if(line.contains(separators[0]))
				{
					currentSeparatorIndex = 0;
					return currentSeparatorIndex;
				}
				else if(line.contains(separators[1]))
				{
					currentSeparatorIndex = 1;
					return currentSeparatorIndex;
				}
				else if(line.contains(separators[2]))
				{
					currentSeparatorIndex = 2;
					return currentSeparatorIndex;
				}
				else if(line.contains(separators[3]))
				{
					currentSeparatorIndex = 3;
					return currentSeparatorIndex;
				}
				else if(line.contains(separators[4]))
				{
					currentSeparatorIndex = 4;
					return currentSeparatorIndex;
				}
				else if(line.contains(separators[5]))
				{
					currentSeparatorIndex = 5;
					return currentSeparatorIndex;
				}
				data = extractValue(line);
			}
			else
			{
				// Before the first separator line the index is -1 and extractAfterSeparator
				// returns null, so leading text is dropped.
				currentSeparatorIndex = findSeparatorIndex(line, currentSeparatorIndex);
				data = extractAfterSeparator(line, currentSeparatorIndex);
			}
			// Text is appended with no space or newline between lines.
			if(data != null && currentSeparatorIndex != -1)
			{
				switch(currentSeparatorIndex)
				{
					case 0:
						this.scientificName += data;
						break;
					case 1:
						this.classification += data;
						break;
					case 2:
						this.location += data;
						break;
					case 3:
						this.length += data;
						break;
					case 4:
						this.food += data;
						break;
					case 5:
						this.artist += data;
					default:
						break;
				}
			}
		}
		return currentSeparatorIndex;
	}

	private String extractValue(String line)
	{
		String value = null;
		int start = 0;

		if(line.charAt(0) != '\t')
		{
			start = line.indexOf(' ');
		}
		if(start != -1)
		{
			while(line.charAt(start) == ' ')
			{
				start++;
			}
			value = line.substring(start, line.length() - 1);
		}
		return value;
	}

	/**
	 * Skips the separator plus one character, then one more if that character is a space or tab.
	 * Example: separator Sep: in the line Sep:  reef gives start 4+1=5, then 6, returning reef. On
	 * a continuation line start stays 0, and only one leading blank is dropped. Returns null when
	 * nothing follows.
	 */
	private String extractAfterSeparator(String line, int currentSeparatorIndex)
	{
		String value = null;
		int start = 0;

		if(line != null && line.length() != 0 && currentSeparatorIndex != -1)
		{
			String currentSeparator = separators[currentSeparatorIndex];
			if(line.contains(currentSeparator))
			{
				start = line.indexOf(currentSeparator) + currentSeparator.length() + 1;
			}
			if(start < line.length() && (line.charAt(start) == ' ' || line.charAt(start) == '\t'))
			{
				start++;//Goes to the next not-space character
			}
			if(start < line.length())
			{
				value = line.substring(start, line.length());
			}
		}
		return value;
	}

	public String getScientificName()
	{
		return this.scientificName;
	}

	public String getClassification()
	{
		return this.classification;
	}

	public String getLocation()
	{
		return this.location;
	}

	public String getLength()
	{
		return this.length;
	}

	public String getFood()
	{
		return this.food;
	}
}
