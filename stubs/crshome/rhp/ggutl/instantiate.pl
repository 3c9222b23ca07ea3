# Stand-in for a CRS home's rhp/ggutl/instantiate.pl: in each file of -filelist (comma-separated,
# '*' patterns expanded) that exists, every -searchstring is replaced with -replacestring.
# -isfiletosbs (TRUE or FALSE) tells the direction, which the two strings already give.
use strict;
use warnings;
use File::Glob ':bsd_glob';
use Getopt::Long;

my ($sbs, $replace, $search, $files);
GetOptions('isfiletosbs=s' => \$sbs, 'replacestring=s' => \$replace,
           'searchstring=s' => \$search, 'filelist=s' => \$files)
  or die "usage: instantiate.pl -isfiletosbs TRUE|FALSE -replacestring S -searchstring S -filelist F1,F2..\n";

for my $file (map { bsd_glob($_) } split /,/, $files)
{
  next unless -f $file;
  open(my $in, '<', $file) or die "$file: $!\n";
  my $text = do { local $/; <$in> };
  close($in);
  $text =~ s/\Q$search\E/$replace/g;
  open(my $out, '>', $file) or die "$file: $!\n";
  print $out $text;
  close($out) or die "$file: $!\n";
}
